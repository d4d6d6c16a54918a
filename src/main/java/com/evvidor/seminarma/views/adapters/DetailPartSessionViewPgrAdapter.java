/*
 * Builds the pager for a course part with up to three pages: comments first, then episodes and
 * attachments, skipping any list that is empty. getCount decides how many pages exist. getItem and
 * getPageTitle use the same test to decide what position 1 holds, so all three methods must stay
 * in step.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvidor.seminarma.models.model.Attachment;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.Episode;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.fragments.AttachmentFragment;
import com.evvidor.seminarma.views.fragments.CommentCourseFragment;
import com.evvidor.seminarma.views.fragments.SesionCourseFragment;

import java.util.ArrayList;

public class DetailPartSessionViewPgrAdapter extends FragmentPagerAdapter {

    private Context context;
    private Course course;
    private ArrayList<Episode> episodes_list;
    private ArrayList<Comment> comments_list;
    private ArrayList<Attachment> attachments_list;

    public DetailPartSessionViewPgrAdapter(FragmentManager fm, Context context, Course course, ArrayList<Episode> episodes_list, ArrayList<Comment> comments_list, ArrayList<Attachment> attachments_list) {
        super(fm);
        this.context = context;
        this.course = course;
        this.episodes_list = episodes_list;
        this.comments_list = comments_list;
        this.attachments_list = attachments_list;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CommentCourseFragment.instance(comments_list, String.valueOf(course.getId()));
            case 1:
                // Attachments take position 1 only when there are attachments and no episodes; for
                // example, 0 episodes and 2 attachments give 2 pages, comments and then
                // attachments.
                if (!ValidationTools.isEmptyOrNull(attachments_list) && ValidationTools.isEmptyOrNull(episodes_list))
                    return AttachmentFragment.instance(attachments_list, course);
                else
                    return SesionCourseFragment.instance(episodes_list, course);
            case 2:
                // Asked for only when getCount is 3, which means both lists are non-empty.
                return AttachmentFragment.instance(attachments_list, course);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Both lists empty gives 1 page, both non-empty gives 3, and exactly one non-empty gives
        // 2.
        if (ValidationTools.isEmptyOrNull(episodes_list) && ValidationTools.isEmptyOrNull(attachments_list))
            return 1;
        else if (!ValidationTools.isEmptyOrNull(episodes_list) && !ValidationTools.isEmptyOrNull(attachments_list))
            return 3;
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "نظرات این دوره";
            case 1:
                if (!ValidationTools.isEmptyOrNull(attachments_list) && ValidationTools.isEmptyOrNull(episodes_list))
                    return "پیوست";
                // episodes_list is non-empty here: position 1 exists only when at least one list
                // is non-empty, and the attachments-only case has already returned above.
                return "قسمت های این برنامه ( " + episodes_list.size() + " )";
            case 2:
                return "پیوست";
            default:
                return null;
        }
    }
}
