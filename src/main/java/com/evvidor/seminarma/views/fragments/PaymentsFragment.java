package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;

/**
 * This screen only inflates its layout and sets its title. It loads no data.
 */
public class PaymentsFragment extends BaseFragment implements View.OnClickListener {


    public static PaymentsFragment instance() {
        return new PaymentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the next line gives it fill-parent layout
        // params.
        View view = inflater.inflate(R.layout.fragment_payments, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        updateTitle("تسویه حساب های من");
        return view;
    }

    private void initViews(View view) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
