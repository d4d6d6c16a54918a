/*
 * Shows one seminar's detail screen. onCreateView reads sid from the arguments, binds the views
 * and posts the seminar-detail request. The response fills the title, date, place, description and
 * toolbar title, builds a tabbed pager from the comments, sid and tickets, and places a media
 * slider for the gallery in container_gallery. The ticket button and the first tab collapse the
 * app bar, while toolbar icons dial a fixed number, go back, or share a link built from sid. The
 * progress dialog shown before the request is hidden in both callbacks.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.DetailSeminarRequest;
import com.evvidor.seminarma.models.model.DetailSeminarResponse;
import com.evvidor.seminarma.models.model.Seminar;
import com.evvidor.seminarma.models.model.Ticket;
import com.evvidor.seminarma.others.component.expandablelayout.ExpandableTextView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.DetailSeminarViewPagerAdapter;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class DetailSeminarFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Seminar id, set by instance() and read again from the arguments in onCreateView before the
     * request that sends it.
     */
    private int sid;
    private ViewPager viewpager_detail_app;
    private TabLayout tablayout_detail_app;
    private AppBarLayout appbar;
    private ImageView img_profile, img_call, img_back, img_share;
    private ViewGroup btn_show_ticket;
    private ExpandableTextView txt_description;
    private TextView title_seminar, txt_date_seminar, txt_place_seminar, txt_toolbar_title;


    /**
     * sid is held in a field and in the arguments, from which a fragment built again by the system
     * takes it back. It keys the detail request, the pager and the share link.
     */
    public static DetailSeminarFragment instance(int sid) {
        DetailSeminarFragment fragment = new DetailSeminarFragment();
        fragment.sid = sid;
        Bundle args = new Bundle();
        args.putInt("sid", sid);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first so that getDetailSeminar below already has it, including in a fragment the
        // system restored from its arguments.
        sid = getArguments().getInt("sid");
        // Inflated with a null parent, so the match-parent parameters are set by hand on the next
        // line.
        View view = inflater.inflate(R.layout.fragment_detail_seminar, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        initViews(view);
        getDetailSeminar();
        return view;
    }

    private void initViews(View view) {
        img_profile = view.findViewById(R.id.img_profile);
        title_seminar = view.findViewById(R.id.title_seminar);
        btn_show_ticket = view.findViewById(R.id.btn_show_ticket);
        txt_date_seminar = view.findViewById(R.id.txt_date);
        txt_place_seminar = view.findViewById(R.id.txt_place);
        txt_description = view.findViewById(R.id.txt_description);
        tablayout_detail_app = view.findViewById(R.id.tablayout_detail_apps);
        viewpager_detail_app = view.findViewById(R.id.viewpager_detail_apps);
        appbar = view.findViewById(R.id.appbar);
        img_call = view.findViewById(R.id.img_call);
        img_share = view.findViewById(R.id.img_share);
        img_back = view.findViewById(R.id.img_back);
        txt_toolbar_title = view.findViewById(R.id.txt_toolbar_title);
        // All four click listeners go to onClick, which tells the views apart by id; the tab
        // layout gets its listener later, in setupViewPager.
        btn_show_ticket.setOnClickListener(this);
        img_call.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);


    }

    /**
     * Each text is replaced only when its value is non-empty, so a missing field leaves the
     * layout's own text; the name fills both the header and the toolbar.
     */
    private void initParam(Seminar seminar) {
        if (!ValidationTools.isEmptyOrNull(seminar.getName())) {
            title_seminar.setText(seminar.getName());
        }
        if (!ValidationTools.isEmptyOrNull(seminar.getStart_date())) {
            txt_date_seminar.setText(seminar.getStart_date());
        }

        if (!ValidationTools.isEmptyOrNull(seminar.getAddress())) {
            txt_place_seminar.setText(seminar.getAddress());
        }
        if (!ValidationTools.isEmptyOrNull(seminar.getDiscription())) {
            txt_description.setText(seminar.getDiscription());
        }
        if (!ValidationTools.isEmptyOrNull(seminar.getName())) {
            txt_toolbar_title.setText(seminar.getName());
        }
        txt_description.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
            }
        });
    }

    private void setupViewPager(ArrayList<Comment> comment,
                                Seminar seminar, ArrayList<Ticket> tickets) {
        // The adapter takes sid as a string, so sid 7 gives "7", along with the comments and
        // tickets, and it lives in the child fragment manager.
        DetailSeminarViewPagerAdapter detailSeminarViewPagerAdapter = new DetailSeminarViewPagerAdapter(getChildFragmentManager(), getContext(), comment, String.valueOf(sid), tickets);
        viewpager_detail_app.setAdapter(detailSeminarViewPagerAdapter);
        tablayout_detail_app.setupWithViewPager(viewpager_detail_app);
        Utilities.applyFont(tablayout_detail_app, "fonts/irsans_n.ttf");
        // Tab 1 is picked before this fragment registers as tab listener, so the starting
        // selection never reaches onTabSelected and the app bar stays open.
        tablayout_detail_app.getTabAt(1).select();
        tablayout_detail_app.setOnTabSelectedListener(this);
    }

    /**
     * Posts the user's id and unique id with sid to the seminar-detail endpoint and parses the
     * reply as DetailSeminarResponse.
     */
    public void getDetailSeminar() {
        DetailSeminarRequest request = new DetailSeminarRequest();
        request.setId(UserHelper.getInstance().getUser().getId());
        request.setUid(UserHelper.getInstance().getUser().getUniqueId());
        request.setSid(sid);
        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://api-host.example/%1$s", "api/seminar/seminarDetail"));
        getBaseActivity().needShowProgressDialog(false);
        AndroidNetworking.post(String.format("https://api-host.example/%1$s", "api/seminar/seminarDetail"))
                .addApplicationJsonBody(request)
                .setTag("TAG_GET_DETAIL_SEMINAR")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(DetailSeminarResponse.class, new ParsedRequestListener<DetailSeminarResponse>() {
                    @Override
                    public void onResponse(DetailSeminarResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        getBaseActivity().needHideProgressDialog();
                        // A null body or a server error flag shows an alert and leaves the screen
                        // unfilled.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        // The header is filled only when a seminar object came back, but the pager
                        // and gallery are set up either way.
                        if (response.getSeminar() != null) {
                            initParam(response.getSeminar());
                        }
                        setupViewPager(response.getComment(), response.getSeminar(), response.getTickets());
                        getBaseActivity().replaceFragment(getChildFragmentManager(), MediaSliderFragment.instance(response.getGallary(), ApplicationLoader.getInstance().getDownloadStorageDir().getPath()).setIViewModel(iViewModel), R.id.container_gallery);


                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        // Transport or parse failures show one fixed Persian server-error text.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_ticket:
                // Collapses the app bar with animation, the same effect as selecting tab 0.
                appbar.setExpanded(false, true);
                break;
            case R.id.img_call:
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Uri number = Uri.parse("tel:02100000000");
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
                break;
            case R.id.img_back:
                getBaseActivity().onBackPressed();
                break;
            case R.id.img_share:
                //share
                String product_link = String.format("http://share-host.example/course/%1$s", sid);
                String premium_text = "سلام این برنامه را ببین و لذت ببر!";
                String shareText = premium_text + "\n" + product_link;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, LocaleController.getText(getContext(), R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // A chooser lets the user pick the sharing app each time.
                startActivity(Intent.createChooser(intent, "اشتراک گذاری "));
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is the only case handled; other tabs leave the app bar as it is.
        switch (tab.getPosition()) {
            case 0:
                appbar.setExpanded(false, true);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
