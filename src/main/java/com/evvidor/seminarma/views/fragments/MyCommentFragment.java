/*
 * Lists the signed-in user's own comments. onCreateView finds the list, starts the request and
 * sets the title. getComments posts the user's id and unique id as JSON and shows a loading
 * indicator at the top. When the response comes, it either shows a no-results text or fills the
 * list with a CommentAdapter in UNREPLY mode. A failed request shows the same no-results text plus
 * an alert dialog.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.enums.CommentType;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.CommentResponse;
import com.evvidor.seminarma.models.model.ProfileRequest;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.CommentAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class MyCommentFragment extends BaseFragment implements CommentAdapter.OnCommentListener {

    private SimpleRecycleView rcl_my_comment;
    private CommentAdapter commentAdapter;
    protected DialogBuilder dialogBuilder;

    public MyCommentFragment() {
    }

    public static MyCommentFragment instance() {
        return new MyCommentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comment, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(view);
        getComments();
        updateTitle("نظرات من");


        return view;
    }

    private void initViews(View view) {
        rcl_my_comment = view.findViewById(R.id.rcl_my_comment);
    }

    private void getComments() {
        ProfileRequest profileRequest = new ProfileRequest();
        // Needs a user from UserHelper; both fields are read from it.
        profileRequest.setId(UserHelper.getInstance().getUser().getId());
        profileRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        // The JSON body is logged before it is sent.
        FileLog.i(new GsonBuilder().create().toJson(profileRequest));
        String url = String.format("https://seminar-api.example/%1$s", "api/user/myComment");
        FileLog.i(url);

        rcl_my_comment.needProgressLoadingTop(true);
        // The tag lets requests for this screen be cancelled together through AndroidNetworking by
        // that name.
        AndroidNetworking.post(url)
                .addApplicationJsonBody(profileRequest)
                .setTag("MY_COMMENT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(CommentResponse.class, new ParsedRequestListener<CommentResponse>() {
                    @Override
                    public void onResponse(CommentResponse response) {
                        // The reply can arrive after the fragment has left its activity. It is
                        // then dropped before any context or view is touched.
                        if (getActivity() == null) return;
                        FileLog.i(new GsonBuilder().create().toJson(response));

                        rcl_my_comment.needProgressLoadingTop(false);
                        // A null response and an empty comment list both end in the same
                        // no-results text.
                        if (response == null || ValidationTools.isEmptyOrNull(response.getCommentsList())) {
                            rcl_my_comment.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        } else {
                            FileLog.i(new GsonBuilder().create().toJson(response));
                            setupRecyclerView(response.getCommentsList());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() == null) return;
                        // The loading indicator is hidden on failure too, before the fallback text
                        // and the dialog.
                        rcl_my_comment.needProgressLoadingTop(false);
                        rcl_my_comment.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });

    }

    private void setupRecyclerView(ArrayList<Comment> comments) {
        // A new adapter is built for each response, in UNREPLY mode.
        commentAdapter = new CommentAdapter(getContext(), comments, CommentType.UNREPLY);
        // Reply clicks from the adapter come back to onClickReplyComment.
        commentAdapter.setOnCommentListener(this);
        // Vertical list, not reversed.
        rcl_my_comment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        rcl_my_comment.setAdapter(commentAdapter);

    }


    @Override
    public void onClickReplyComment(Comment comment) {

    }
}
