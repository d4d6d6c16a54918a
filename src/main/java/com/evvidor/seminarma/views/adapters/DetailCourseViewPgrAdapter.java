/*
 * Supplies the pages of a course detail pager: a comments page always comes first, and an episodes
 * page comes second only when the episode list is not empty. getCount, getItem and getPageTitle
 * give each position the same meaning, so a change to one must be matched in the others.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.Episode;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.fragments.CommentCourseFragment;
import com.evvidor.seminarma.views.fragments.SesionCourseFragment;

import java.util.ArrayList;

public class DetailCourseViewPgrAdapter extends FragmentPagerAdapter {

    private Context context;
    private Course course;
    private ArrayList<Episode> episodes_list;
    private ArrayList<Comment> comments_list;

    public DetailCourseViewPgrAdapter(FragmentManager fm, Context context, ArrayList<Episode> episodes_list, ArrayList<Comment> comments_list, Course course) {
        super(fm);
        this.context = context;
        this.episodes_list = episodes_list;
        this.comments_list = comments_list;
        this.course = course;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The numeric course id is turned into a String for the comment fragment, so id 42
                // becomes "42".
                return CommentCourseFragment.instance(comments_list, String.valueOf(course.getId()));
            case 1:
                return SesionCourseFragment.instance(episodes_list, course);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Returns 1 for a null or empty episode list, which hides the episodes tab; the pager then
        // never asks for position 1.
        return ValidationTools.isEmptyOrNull(episodes_list) ? 1 : 2;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "نظرات این دوره";
            case 1:
                // Reached only when getCount is 2, so episodes_list is not empty here; 5 episodes
                // put 5 between the brackets.
                return "قسمت های این برنامه ( " + episodes_list.size() + " )";
            default:
                return null;
        }
    }
}
