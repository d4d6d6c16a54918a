/*
 * Shows a tabbed screen. A ManageAppViewPgrAdapter fills a ViewPager, the TabLayout builds its
 * tabs from that pager, a font file from the assets is applied, and the fourth tab is selected.
 * The screen title is set each time the view is created.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.views.adapters.ManageAppViewPgrAdapter;

public class MyAppFragment extends BaseFragment {

    private TabLayout tablayout_manage_app ;
    private ViewPager viewpager_manage_app ;

    public MyAppFragment(){
    }

    public static MyAppFragment instance(){
        return new MyAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate( R.layout.fragment_my_app , null);
        view.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(view);
        setupViewPager();

        updateTitle("برنامه های من");
        return view ;
    }

    private void initViews(View view) {
        tablayout_manage_app = view.findViewById(R.id.tablayout_manage_apps);
        viewpager_manage_app = view.findViewById(R.id.viewpager_manage_apps);
    }

    private void setupViewPager() {
        // Pages are owned by this fragment's child fragment manager.
        ManageAppViewPgrAdapter adapter = new ManageAppViewPgrAdapter(getChildFragmentManager() , getContext());

        viewpager_manage_app.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's pages, so applying the font and
        // selecting a tab must come after it.
        tablayout_manage_app.setupWithViewPager(viewpager_manage_app);

        Utilities.applyFont(tablayout_manage_app , "fonts/irsans_n.ttf");

        // Index 3 is the fourth tab, so the adapter must supply at least four pages.
        tablayout_manage_app.getTabAt(3).select();
    }

}
