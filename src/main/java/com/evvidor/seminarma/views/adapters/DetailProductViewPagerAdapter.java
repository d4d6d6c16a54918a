/*
 * Supplies a fixed two-page pager for a product: comments for the given id first, then a
 * properties page built from the Fields object. The page count, the fragments and the titles all
 * use the same positions, 0 and 1.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.Fields;
import com.evvidor.seminarma.views.fragments.CommentCourseFragment;
import com.evvidor.seminarma.views.fragments.ProductPropertiesFragment;

import java.util.ArrayList;

public class DetailProductViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String id;
    private ArrayList<Comment> comments_list;
    private Fields fields;

    public DetailProductViewPagerAdapter(FragmentManager fm, Context context, ArrayList<Comment> comments_list, String id, Fields fields) {
        super(fm);
        this.context = context;
        this.id = id;
        this.comments_list = comments_list;
        this.fields = fields;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The id string is passed through unchanged, with no conversion from a number.
                return CommentCourseFragment.instance(comments_list, id);
            case 1:
                return ProductPropertiesFragment.instance(fields);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Always two pages, so the pager never asks getItem for the null default.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "نظرات این دوره";
            case 1:
                return "مشخصات کلی محصول";
            default:
                return null;
        }
    }
}
