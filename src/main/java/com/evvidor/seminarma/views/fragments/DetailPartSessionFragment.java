/*
 * Shows one episode of a course. When the view is created it parses the episode id to an int and
 * posts it with the user's id and unique id to the episode endpoint. From the response it fills
 * the title, duration and size, a tabbed pager of episodes, comments and attachments, and a media
 * gallery. Episode id and course arrive only through instance, as plain fields with no arguments
 * bundle. Both callbacks return early once the fragment has no activity.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Attachment;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.DetailSessionRequest;
import com.evvidor.seminarma.models.model.DetailSessionResponse;
import com.evvidor.seminarma.models.model.Download;
import com.evvidor.seminarma.models.model.Episode;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.DetailPartSessionViewPgrAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class DetailPartSessionFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private AppBarLayout appbar;
    private TabLayout tablayout_detail_app;
    private ViewPager viewpager_detail_app;
    protected DialogBuilder dialogBuilder;
    private String episode_id;
    private TextView episode_title,episode_time,episode_size,time,size;
    private Course course;
    /**
     * Both values are held only in fields on the instance built here. The course is later
     * dereferenced for its name when building the gallery path, so it must be non-null.
     */
    public static DetailPartSessionFragment instance(String episode_id,Course course) {
        DetailPartSessionFragment fragment = new DetailPartSessionFragment();
        fragment.episode_id = episode_id;
        fragment.course=course;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_part_session, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Views are bound before the request goes out, because the response callback writes into
        // them.
        initViews(rootView);
        getDetailPart();
        return rootView;
    }


    /**
     * Loads the episode detail. episode_id must be numeric text, because Integer.parseInt throws
     * NumberFormatException otherwise, and that happens before the progress dialog is shown.
     */
    public void getDetailPart() {
        DetailSessionRequest request = new DetailSessionRequest();
        request.setId(UserHelper.getInstance().getUser().getId());
        request.setUid(UserHelper.getInstance().getUser().getUniqueId());
        request.setEid(Integer.parseInt(episode_id));
        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://seminar.example/%1$s", "api/course/episodeMobile"));
        getBaseActivity().needShowProgressDialog(false);
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/course/episodeMobile"))
                .addApplicationJsonBody(request)
                .setTag("DETAIL_EPISODE ")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(DetailSessionResponse.class, new ParsedRequestListener<DetailSessionResponse>() {

                    @Override
                    public void onResponse(DetailSessionResponse response) {
                        // A callback that arrives after the fragment has lost its activity does
                        // nothing at all.
                        if (getActivity() == null) return;
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        getBaseActivity().needHideProgressDialog();
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else {
                            // initParam receives the current episode and its download info, while
                            // setupViewPager receives the full episode list along with the
                            // comments and attachments.
                            initParam(response.getEpisode(), response.getDownload());
                            setupViewPager(response.getEpisodes(), response.getComment(), response.getAttachments());
                            // Gallery files are stored under the download directory in Courses/
                            // followed by the course name; for example, a download directory of /d
                            // and a course named Intro give /d/Courses/Intro.
                            getBaseActivity().replaceFragment(getChildFragmentManager(),
                                    MediaSliderFragment.
                                            instance(response.getGallary(), ApplicationLoader.getInstance().getDownloadStorageDir()
                                                    .getPath() + "/" +"Courses"+"/"+ course.getName())
                                            .setIViewModel(iViewModel)
                                    , R.id.container_gallery);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() == null) return;
                        getBaseActivity().needHideProgressDialog();
                        // Any network or parsing failure shows one fixed server-error text; the
                        // details in anError are not shown.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    private void initViews(View rootView) {
        tablayout_detail_app = rootView.findViewById(R.id.tablayout_detail_apps);
        appbar = rootView.findViewById(R.id.appbar);
        viewpager_detail_app = rootView.findViewById(R.id.viewpager_detail_apps);
        episode_title=rootView.findViewById(R.id.episode_title);
        episode_time=rootView.findViewById(R.id.episod_time);
        episode_size=rootView.findViewById(R.id.episode_size);
        time=rootView.findViewById(R.id.time);
        size=rootView.findViewById(R.id.size);
    }

    /**
     * Pager over the course, the episode list, the comments and the attachments. The second tab
     * (index 1) is always selected, so the adapter must supply at least two pages. The listener is
     * attached afterwards, so that selection never reaches onTabSelected.
     */
    private void setupViewPager(ArrayList<Episode> episode, ArrayList<Comment> comments, ArrayList<Attachment> attachments) {
        DetailPartSessionViewPgrAdapter viewPagerAdapter = new DetailPartSessionViewPgrAdapter
                (getChildFragmentManager(), getContext(), course, episode, comments, attachments);
        viewpager_detail_app.setAdapter(viewPagerAdapter);
        tablayout_detail_app.setupWithViewPager(viewpager_detail_app);
            Utilities.applyFont(tablayout_detail_app, "fonts/irsans_n.ttf");
        tablayout_detail_app.getTabAt(1).select();
        tablayout_detail_app.setOnTabSelectedListener(this);
    }

    /**
     * Duration and size text are set only when present. When one is absent, the separate view
     * bound to R.id.time or R.id.size is hidden instead. The title is set every time.
     */
    private void initParam(Episode episode,Download download) {

        if (!ValidationTools.isEmptyOrNull(episode.getTime())) {
            episode_time.setText(episode.getTime());
        }else {
            time.setVisibility(View.GONE);
        }
        episode_title.setText(episode.getName());
        if(!ValidationTools.isEmptyOrNull(download.getSizeFormatted())){
            episode_size.setText(download.getSizeFormatted());
        }else {
          size.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the first tab collapses the app bar, with animation; other tabs, and reselecting a
        // tab, do nothing.
        if (tab.getPosition() == 0)
            appbar.setExpanded(false, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
