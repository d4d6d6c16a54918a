/*
 * Supplies a fixed two-page pager for a seminar: comments for the given id first, then the
 * seminar's tickets. Both pages appear even when the comment or ticket list is empty, because the
 * count does not look at the lists.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.Ticket;
import com.evvidor.seminarma.views.fragments.CommentCourseFragment;
import com.evvidor.seminarma.views.fragments.TicketSeminarFragment;

import java.util.ArrayList;

public class DetailSeminarViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String id;
    private ArrayList<Ticket> tickets;
    private ArrayList<Comment> comments_list;

    public DetailSeminarViewPagerAdapter(FragmentManager fm, Context context, ArrayList<Comment> comments_list, String id, ArrayList<Ticket> tickets) {
        super(fm);
        this.context = context;
        this.comments_list = comments_list;
        this.tickets = tickets;
        this.id = id;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The comments are keyed by the id string exactly as it was given.
                return CommentCourseFragment.instance(comments_list, id);
            case 1:
                // The ticket list goes to the fragment as received, including when it is null or
                // empty.
                return TicketSeminarFragment.instance(tickets);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // A constant 2, so the ticket page appears even when there are no tickets.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "نظرات";
            case 1:
                return "بلیط های سمینار";
            default:
                return null;
        }
    }
}
