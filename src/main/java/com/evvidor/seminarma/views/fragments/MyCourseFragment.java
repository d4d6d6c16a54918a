/*
 * Hosts one DocumentFragment in its container. Each time the view is created, a new one is placed
 * through the child fragment manager with no document, under the tag "DocumentFragment".
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Document;
import com.evvidor.seminarma.views.adapters.MyFileAdapter;

import java.io.File;

public class MyCourseFragment extends BaseFragment implements View.OnClickListener, MyFileAdapter.OnFileListener {


    public static MyCourseFragment instance(){
        return new MyCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_my_course , null);
        view.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(view);
        // Passes no document, so DocumentFragment.instance gets null.
        addDocumentFragment(null);
        return view ;
    }

    private void initViews(View view) {
    }

    private void loadFiles() {
    }

    private void addDocumentFragment(Document document) {
        DocumentFragment documentFragment = DocumentFragment.instance(document);
        // The fixed tag lets the placed fragment be found again in the child manager. Using the
        // child manager ties it to this fragment's lifecycle.
        replaceFragment(getChildFragmentManager() , documentFragment , "DocumentFragment" , R.id.container_fragment_document );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    @Override
    public void onClickItemFile(File file) {

    }
}
