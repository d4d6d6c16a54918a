/*
 * Pages through a list of gallery items with a ViewPager fed by a GallarySliderAdapter, which is
 * built from the list, the download directory and the view model. The list and directory travel in
 * the arguments and are read back in onCreateView. Each onResume builds a new adapter once the
 * views exist. An empty or null list leaves the pager without an adapter.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.interfaces.IViewModel;
import com.evvidor.seminarma.models.model.Gallary;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.GallarySliderAdapter;

import java.util.ArrayList;

public class MediaSliderFragment extends Fragment {

    private IViewModel iViewModel;
    private ArrayList<Gallary> gallaries;
    private String filePath;

    private ViewPager view_pager;

    /**
     * Not kept in the arguments, so a copy built again passes a null view model to its adapter
     * until this is called.
     */
    public MediaSliderFragment setIViewModel(IViewModel iViewModel){
        this.iViewModel = iViewModel;
        return this;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so view_pager exists. Each resume sets a fresh adapter in place
        // of the last one.
        setupViewPager();
    }

    public static MediaSliderFragment instance(ArrayList<Gallary> gallaries, String filePath)
    {
        MediaSliderFragment mediaSliderFragment = new MediaSliderFragment();
        mediaSliderFragment.gallaries = gallaries;
        mediaSliderFragment.filePath = filePath;
        // Kept in the arguments too, so a copy the system builds again after a rotation or a
        // process restore pages through the same items.
        Bundle args = new Bundle();
        args.putSerializable("gallaries", gallaries);
        args.putString("filePath", filePath);
        mediaSliderFragment.setArguments(args);
        return mediaSliderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_media_slider , null );
        view.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));
        // Unchecked cast back from the Serializable stored by instance.
        gallaries = (ArrayList<Gallary>) getArguments().getSerializable("gallaries");
        filePath = getArguments().getString("filePath");

        initViews(view);
        return view ;
    }

    private void setupViewPager(){
        if (ValidationTools.isEmptyOrNull(gallaries))
            return;

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        GallarySliderAdapter gallarySliderAdapter = new GallarySliderAdapter(getChildFragmentManager(),
                gallaries, filePath)
                .setIViewModel(iViewModel);

        view_pager.setAdapter(gallarySliderAdapter);


    }

    private void initViews(View view)
    {
        view_pager = view.findViewById(R.id.view_pager);
    }
}
