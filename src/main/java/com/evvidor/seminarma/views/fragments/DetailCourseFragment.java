/*
 * Shows one course. When the view is created it posts the course id, the signed-in user's id and
 * the user's unique id to the course-detail endpoint. From the response it fills the header, the
 * price and purchase buttons, a tabbed pager of episodes and comments, and a media gallery. All
 * clicks go through one onClick, which can collapse the app bar, open the dialer, go back, share a
 * course link, open the subscription offer, or post the course to the cart and then show the
 * basket. Each request shows a progress dialog first, and every callback branch hides it again.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.evvidor.seminarma.models.model.BasketRequest;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.CourseDetailRequest;
import com.evvidor.seminarma.models.model.CourseDetailResponse;
import com.evvidor.seminarma.models.model.Episode;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.others.component.Glider;
import com.evvidor.seminarma.others.component.expandablelayout.ExpandableTextView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.DetailCourseViewPgrAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * The fragment is its own click listener and tab listener, so each registered button and the tab
 * layout call back into the methods below.
 */
public class DetailCourseFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private AppBarLayout appbar;
    private ImageView ic_video_course, img_back, img_call, img_share, img_profile, ic_sound_course, ic_text_course;
    private ViewGroup btn_show_all_course, btn_buy_special_subescription, btn_buy_subescription, btn_bought;
    private TabLayout tablayout_detail_app;
    private ViewPager viewpager_detail_app;
    private ExpandableTextView txt_description;
    private TextView txt_course_title, txt_toolbar_title, txt_course_publish_date,
            txt_course_modify_date, txt_price, txt_buy_spesive_subscription, txt_buy_subscription;
    private int cid;
    protected DialogBuilder dialogBuilder;
    private View view_btn_show;
    /**
     * Both navigation targets are created once per view in initViews and reused each time. One
     * serves the special-subscription button and the other the successful add-to-cart.
     */
    private OfferSubscriptionFragment offerSubscriptionFragment;
    private BasketFragment basketFragment;

    /**
     * The id is kept in a plain field and in the arguments, from which a fragment built again by the
     * system takes it back. The detail request, the share link and the add-to-cart request all read
     * it from the field.
     */
    public static DetailCourseFragment instance(int cid) {
        DetailCourseFragment fragment = new DetailCourseFragment();
        fragment.cid = cid;
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before geDetailCourse below, because the request body reads cid.
        cid = getArguments().getInt("cid");
        // No parent is passed when inflating, so no container supplies layout params; the next
        // statement sets match-parent ones explicitly.
        View rootView = inflater.inflate(R.layout.fragment_detail_course, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Views are bound before the request goes out, because the response callback writes into
        // them.
        initViews(rootView);
        geDetailCourse();
        return rootView;
    }


    /**
     * Loads the course detail. The parsed CourseDetailResponse drives initParam, then
     * setupViewPager, then the gallery, in that order. The request body and the raw response are
     * both logged as JSON.
     */
    public void geDetailCourse() {
        CourseDetailRequest request = new CourseDetailRequest();
        request.setId(UserHelper.getInstance().getUser().getId());
        request.setUid(UserHelper.getInstance().getUser().getUniqueId());
        request.setCid(cid);
        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://seminar.example/%1$s", "api/course/courseDetailMobile"));
        getBaseActivity().needShowProgressDialog(false);
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/course/courseDetailMobile"))
                .addApplicationJsonBody(request)
                .setTag("DETAIL_COURSE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(CourseDetailResponse.class, new ParsedRequestListener<CourseDetailResponse>() {

                    @Override
                    public void onResponse(CourseDetailResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        getBaseActivity().needHideProgressDialog();
                        // A null parse result shows the localized generic error, and a flagged
                        // error shows the server's own message. Only the last branch touches the
                        // views.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else {
                            if (ValidationTools.isEmptyOrNull(String.valueOf(response.getEpisodeNumber()))) {
                                initParam(response.getCourse(), 0);
                            } else {
                                initParam(response.getCourse(), response.getEpisodeNumber());
                            }
                            // The pager receives the episode list, the comment list and the course
                            // itself, and its adapter decides which pages exist.
                            setupViewPager(response.getEpisode(),response.getComment(),response.getCourse());
                            // The gallery is placed in R.id.container_gallery through the child
                            // fragment manager, so it is tied to this fragment's lifecycle.
                            // MediaSliderFragment gets the gallery list and the app's download
                            // directory path, and it shares iViewModel.
                            getBaseActivity().replaceFragment(getChildFragmentManager(),
                                    MediaSliderFragment.
                                            instance(response.getGallary(), ApplicationLoader.getInstance().getDownloadStorageDir()
                                                    .getPath())
                                            .setIViewModel(iViewModel)
                                    , R.id.container_gallery);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        // Any network or parsing failure shows one fixed server-error text; the
                        // details in anError are not shown.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }


    /**
     * Fills the header from the course: the teacher's profile picture through Glider, the name in
     * both the toolbar and the body, the publish and modified dates, and the description. An empty
     * field leaves that view's layout text unchanged. The method then chooses the purchase
     * controls and the media-type icon.
     */
    private void initParam(Course course, int episodeNumber) {
        FileLog.i(course.getMaster().getProfilePic());
        new Glider(getContext())
                .setUrl(course.getMaster().getProfilePic())
                .into(img_profile)
                .show();
        if (!ValidationTools.isEmptyOrNull(course.getName())) {
            txt_toolbar_title.setText(course.getName());
        }
        if (!ValidationTools.isEmptyOrNull(course.getName())) {
            txt_course_title.setText(course.getName());
        }
        if (!ValidationTools.isEmptyOrNull(course.getPublish_date())) {
            txt_course_publish_date.setText(course.getPublish_date());
        }
        if (!ValidationTools.isEmptyOrNull(course.getModified_date())) {
            txt_course_modify_date.setText(course.getModified_date());
        }


        if (!ValidationTools.isEmptyOrNull(String.valueOf(episodeNumber))) {
            btn_show_all_course.setVisibility(View.VISIBLE);
            view_btn_show.setVisibility(View.VISIBLE);
        } else {
            btn_show_all_course.setVisibility(View.GONE);
            view_btn_show.setVisibility(View.GONE);
        }

        if (!ValidationTools.isEmptyOrNull(course.getDiscription())) {
            txt_description.setText(course.getDiscription());
        }

        // Purchase controls are only ever made VISIBLE here, never hidden. A course whose price
        // text is exactly "0" and which has subscriptions shows the special-subscription button
        // and label if unbought, or the bought badge if bought. A "0" course without subscriptions
        // shows neither. Any other price shows the price and buy button if unbought, or the badge
        // if bought.
        if (course.getPrice().equals("0")) {
            if (course.isSubscriptions()) {
                if (!course.isBuy()) {
                    btn_buy_special_subescription.setVisibility(View.VISIBLE);
                    txt_buy_spesive_subscription.setVisibility(View.VISIBLE);
                } else if (course.isBuy()) {
                    btn_bought.setVisibility(View.VISIBLE);
                    // Bought courses return here, so the type icons below keep whatever state the
                    // layout gave them.
                    return;
                }
            } else if (!course.isSubscriptions()) {

            }
        } else {
            if (!course.isBuy()) {
                // The price text is followed by a space and the currency word; for example, a
                // price of "250000" is shown as 250000 and then the currency word.
                txt_price.setText(course.getPrice() + " " + "تومان");
                btn_buy_subescription.setVisibility(View.VISIBLE);
                txt_buy_subscription.setVisibility(View.VISIBLE);
            } else if (course.isBuy()) {
                btn_bought.setVisibility(View.VISIBLE);
                return;
            }

        }

        // Type 1 shows only the video icon, 2 only the sound icon, and 3 only the text icon. Any
        // other value changes none of the three.
        switch (course.getType()) {
            case 1:
                ic_video_course.setVisibility(View.VISIBLE);
                ic_sound_course.setVisibility(View.GONE);
                ic_text_course.setVisibility(View.GONE);
                break;
            case 2:
                ic_video_course.setVisibility(View.GONE);
                ic_sound_course.setVisibility(View.VISIBLE);
                ic_text_course.setVisibility(View.GONE);
                break;
            case 3:
                ic_video_course.setVisibility(View.GONE);
                ic_sound_course.setVisibility(View.GONE);
                ic_text_course.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * Binds every view the other methods use and registers this fragment as click listener on the
     * show-all, call, back, share and both buy buttons. It also creates the two fragments that
     * onClick and addProduct navigate to.
     */
    private void initViews(View rootView) {
        appbar = rootView.findViewById(R.id.appbar);
        img_call = rootView.findViewById(R.id.img_call);
        img_share = rootView.findViewById(R.id.img_share);
        img_back = rootView.findViewById(R.id.img_back);
        btn_show_all_course = rootView.findViewById(R.id.btn_show_all_course);
        tablayout_detail_app = rootView.findViewById(R.id.tablayout_detail_apps);
        viewpager_detail_app = rootView.findViewById(R.id.viewpager_detail_apps);
        txt_description = rootView.findViewById(R.id.txt_description);
        ic_video_course = rootView.findViewById(R.id.ic_video);
        ic_sound_course = rootView.findViewById(R.id.ic_sound);
        ic_text_course = rootView.findViewById(R.id.ic_text);
        btn_buy_subescription = rootView.findViewById(R.id.btn_buy_subscription);
        btn_buy_special_subescription = rootView.findViewById(R.id.btn_buy_special_subscription);
        img_profile = rootView.findViewById(R.id.img_profile);
        btn_bought = rootView.findViewById(R.id.btn_bought);
        txt_buy_spesive_subscription = rootView.findViewById(R.id.txt_special_subscription);
        txt_buy_subscription = rootView.findViewById(R.id.txt_buy_subscription);
        view_btn_show = rootView.findViewById(R.id.view_btn_show);


        txt_course_title = rootView.findViewById(R.id.title_course);
        txt_toolbar_title = rootView.findViewById(R.id.txt_toolbar_title);
        txt_course_publish_date = rootView.findViewById(R.id.publish_course_date);
        txt_course_modify_date = rootView.findViewById(R.id.modify_course_date);
        txt_price = rootView.findViewById(R.id.price);
        btn_show_all_course.setOnClickListener(this);
        img_call.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        btn_buy_special_subescription.setOnClickListener(this);
        btn_buy_subescription.setOnClickListener(this);
        offerSubscriptionFragment = OfferSubscriptionFragment.instance();
        basketFragment=BasketFragment.instance();
        txt_description.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }
        });
    }

    /**
     * Builds the tab pager on the child fragment manager, links the tabs to it, and applies the
     * app font to the tabs. The show-all button and its companion view follow the episode list:
     * they are hidden when it is empty and shown when it is not.
     */
    private void setupViewPager(ArrayList<Episode> episode, ArrayList<Comment> comments,Course course) {
        DetailCourseViewPgrAdapter viewPagerAdapter = new DetailCourseViewPgrAdapter
                (getChildFragmentManager(),getContext(), episode, comments,course);
        viewpager_detail_app.setAdapter(viewPagerAdapter);
        tablayout_detail_app.setupWithViewPager(viewpager_detail_app);
        Utilities.applyFont(tablayout_detail_app, "fonts/irsans_n.ttf");
        if (ValidationTools.isEmptyOrNull(episode)) {
            btn_show_all_course.setVisibility(View.GONE);
            view_btn_show.setVisibility(View.GONE);
        }

        if (!ValidationTools.isEmptyOrNull(episode)) {
            btn_show_all_course.setVisibility(View.VISIBLE);
            view_btn_show.setVisibility(View.VISIBLE);
            // Opens on the second tab, index 1. This needs the adapter to supply at least two
            // pages whenever episodes exist.
            tablayout_detail_app.getTabAt(1).select();
        }
        // The listener is attached after the initial selection, so that selection made in code
        // never reaches onTabSelected.
        tablayout_detail_app.setOnTabSelectedListener(this);



    }


    /**
     * Posts one item to the cart. Here id is the product id and type its kind; onClick passes cid
     * and 1. Quantity is the string "1", confirm is -1 and platform is "android". This request
     * puts the user id in uid and the unique id in uuid, whereas the detail request uses id and
     * uid for them.
     */
    public void addProduct(int id,int type){
        BasketRequest request = new BasketRequest();
        request.setUid(UserHelper.getInstance().getUser().getId());
        request.setUuid(UserHelper.getInstance().getUser().getUniqueId());
        request.setPlatform("android");
        request.setQuantity("1");
        request.setConfirm(-1);
        request.setId(id);
        request.setType(type);

        getBaseActivity().needShowProgressDialog(false);
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/cart/addToCartMobile"))
                .addApplicationJsonBody(request)
                .setTag("GET_MY_SUBSCRIPTION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {

                    @Override
                    public void onResponse(ErrorFile response) {
                        getBaseActivity().needHideProgressDialog();
                        // A null result shows the localized generic error. Otherwise the server
                        // message is logged as JSON before the error flag is checked.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else {
                            FileLog.i(new GsonBuilder().create().toJson(response.getErrorMsg()));
                            if (response.isError()) {
                                needShowAlertDialog(response.getErrorMsg(), true);
                            } else {
                               // On success the confirmation alert and the switch to the basket in
                               // the base container happen together. The basket fragment is the
                               // same instance created in initViews, added under the tag
                               // "BasketFragment".
                               needShowAlertDialog(LocaleController.getText(getContext(),R.string.txt_success_add_basket),true);
                               replaceFragment(getFragmentManager(),basketFragment,"BasketFragment",R.id.container_base);
                            }

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all_course:
                // Collapses the app bar with animation, giving the pager below more of the screen.
                appbar.setExpanded(false, true);
                break;
            case R.id.img_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user must still
                // place the call.
                Uri number = Uri.parse("tel:02100000000");
                Intent telintent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(telintent);
                break;
            case R.id.img_back:
                getBaseActivity().onBackPressed();
                break;
            case R.id.img_share:
                // The share text is a greeting line followed by the course page URL built from
                // cid; for cid 42 the link ends in /course/42.
                String shareBody = "سلام این برنامه را ببین و لذت ببر!\n" +
                        String.format("http://seminar.example/course/%1$s", cid);
                // A plain-text send intent wrapped in a chooser, so the user picks the target app;
                // the subject is the localized app name.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, LocaleController.getText(getContext(), R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری "));
                break;
            case R.id.btn_buy_special_subscription:
                // Opens the subscription offer in the activity's base container instead of adding
                // anything to the cart.
                replaceFragment(getFragmentManager(),offerSubscriptionFragment,"OfferSubscriptionFragment",R.id.container_base);
                break;
            case R.id.btn_buy_subscription:

                // Adds this course to the cart as type 1.
                addProduct(cid,1);

                break;

        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the first tab collapses the app bar; other tabs, and reselecting a tab, do nothing.
        if(tab.getPosition()==0)
             appbar.setExpanded(false,true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
