/*
 * Supplies a two-page fragment pager with a fixed title for each page. Both pages are built by
 * MyCourseFragment.instance() with no arguments, so what this adapter passes differs between them
 * only in the title.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvidor.seminarma.views.fragments.MyCourseFragment;

public class MyFileViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public MyFileViewPagerAdapter(FragmentManager fm , Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {

        // Only indexes 0 and 1 are requested, because getCount returns 2; any other index would
        // return null.
        switch (i){
            case 0 : {
                return MyCourseFragment.instance();
            }
            case 1:{
                return MyCourseFragment.instance();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same 0 and 1 positions as getItem; other positions get no title.
        switch (position){
            case 0 : {
                return "صوت ها";
            }
            case 1:{
                return "ویدیوها";
            }
        }
        return null;
    }
}
