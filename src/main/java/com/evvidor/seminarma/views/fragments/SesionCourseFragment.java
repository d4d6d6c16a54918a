/*
 * Lists a course's episodes and lets the user open one or add it to the basket. The factory keeps
 * the episode list and the course in plain fields, and onCreateView builds the list from them,
 * showing the no-results text when there are no episodes. The adapter calls back either onBtnShow,
 * which opens the episode detail together with the course, or onBtnBuy, which posts a cart request
 * through addProduct. Only a successful cart reply opens the basket. A progress dialog covers the
 * cart request and is hidden on every callback path where the activity is still present.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.BasketRequest;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.Episode;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.PartsSessionAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class SesionCourseFragment extends BaseFragment implements PartsSessionAdapter.OnBtnShowListener {

    private PartsSessionAdapter partsSessionAdapter;
    private SimpleRecycleView rcl_session;
    private BasketFragment basketFragment;
    private ArrayList<Episode> episod_list;
    protected DialogBuilder dialogBuilder;
    private DetailPartSessionFragment detailPartSessionFragment;
    private Course course;

    /**
     * No arguments Bundle is set; both values exist only in these fields.
     */
    public static SesionCourseFragment instance(ArrayList<Episode> episodes, Course course) {
        SesionCourseFragment fragment = new SesionCourseFragment();
        fragment.episod_list = episodes;
        fragment.course = course;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_sesion_course, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(root);
        setupRecyclerView();

        return root;
    }

    /**
     * id and type go straight into the request; onBtnBuy sends type 2 for an episode. The quantity
     * is always "1", and the user fields come from the stored user.
     */
    public void addProduct(int id, int type) {

        BasketRequest basketRequest = new BasketRequest();
        // uid receives the user's id and uuid receives the unique id.
        basketRequest.setUid(UserHelper.getInstance().getUser().getId());
        basketRequest.setUuid(UserHelper.getInstance().getUser().getUniqueId());
        basketRequest.setPlatform("android");
        basketRequest.setQuantity("1");
        basketRequest.setConfirm(-1);
        basketRequest.setId(id);
        basketRequest.setType(type);
        // Shown before the request is queued; each callback hides it unless the fragment has lost
        // its activity.
        getBaseActivity().needShowProgressDialog(false);
        // The reply is parsed as ErrorFile, and only its error flag and message are read.
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/cart/addToCartMobile"))
                .addApplicationJsonBody(basketRequest)
                .setTag("GET_MY_SUBSCRIPTION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile response) {
                        // Returns before touching dialogs or fragments when the fragment is no
                        // longer attached, since the alert and the replace both need the activity.
                        if (getActivity() == null) return;
                        getBaseActivity().needHideProgressDialog();
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        // Logs only the error message, not the whole reply.
                        FileLog.i(new GsonBuilder().create().toJson(response.getErrorMsg()));

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        // Success means only a non-null reply without the error flag. Nothing else
                        // in the reply is read. Only then does the basket open, so it shows the item.
                        needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_success_add_basket), true);
                        // A new BasketFragment is made each time and replaces whatever
                        // container_base holds.
                        basketFragment = BasketFragment.instance();
                        replaceFragment(getActivity().getSupportFragmentManager(), basketFragment, "BasketFragment", R.id.container_base);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Uses the same detach guard as onResponse, so a failure that arrives
                        // after the screen is gone shows nothing.
                        if (getActivity() == null) return;
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });

    }


    private void initViews(View root) {
        rcl_session = root.findViewById(R.id.rcl_course_session);
    }

    private void setupRecyclerView() {
        // Runs inside onCreateView, so the factory's fields must already be set. A null or empty
        // list shows the no-results text, and no adapter is made.
        if (ValidationTools.isEmptyOrNull(episod_list)) {
            rcl_session.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
            return;
        }
        partsSessionAdapter = new PartsSessionAdapter(getContext(), episod_list, course);
        rcl_session.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_session.setAdapter(partsSessionAdapter);
        // The listener is attached after setAdapter, and row buttons reach this fragment only once
        // this line has run.
        partsSessionAdapter.setOnBtnShowListener(this);
    }

    @Override
    public void onBtnShow(Episode item) {
        // The episode id is passed as is, without the int parsing that onBtnBuy does, and the
        // course goes along with it.
        detailPartSessionFragment = DetailPartSessionFragment.instance(item.getId(), course);
        replaceFragment(getActivity().getSupportFragmentManager(), detailPartSessionFragment, "DetailPartSessionFragment", R.id.container_base);
    }

    @Override
    public void onBtnBuy(Episode item) {
        // The episode id is a string parsed to int. A non-numeric id throws NumberFormatException
        // here, before any request is queued.
        // The basket screen opens from addProduct's reply, once the episode is in the cart.
        addProduct(Integer.parseInt(item.getId()), 2);
    }

}
