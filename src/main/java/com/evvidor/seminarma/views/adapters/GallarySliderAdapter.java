/*
 * Feeds a ViewPager one MediaFragment per Gallary item. Each fragment is built with the shared
 * file path and with whatever IViewModel listener is set when that page is created. The page count
 * is 0 for an empty or null list.
 */
package com.evvidor.seminarma.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvidor.seminarma.models.interfaces.IViewModel;
import com.evvidor.seminarma.models.model.Gallary;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.fragments.MediaFragment;

import java.util.ArrayList;

public class GallarySliderAdapter extends FragmentPagerAdapter {

    private ArrayList<Gallary> gallaries;
    private IViewModel iViewModel;
    private  String filePath;

    public GallarySliderAdapter(FragmentManager fm , ArrayList<Gallary> gallaries , String filePath) {
        super(fm);
        this.gallaries = gallaries;
        this.filePath = filePath;
    }

    public GallarySliderAdapter setIViewModel(IViewModel iViewModel) {
        this.iViewModel = iViewModel;
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for pages it has not already added, so
        // setIViewModel has to run before pages are created if their fragments are to receive the
        // listener.
        return MediaFragment.instance(gallaries.get(position),filePath).setViewModelListener(iViewModel);
    }

    @Override
    public int getCount() {
        return (ValidationTools.isEmptyOrNull(gallaries) ? 0 : gallaries.size());
    }



}
