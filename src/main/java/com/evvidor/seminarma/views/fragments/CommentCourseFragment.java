/*
 * Lists a course's comments and lets the user post a new comment or reply to an existing one, both
 * through the same POST endpoint. The comment list and course id arrive through instance and are
 * read back from the arguments in onCreateView. A reply tap on a comment sets id_comment and
 * profileId and slides the reply panel in. While profileId is non-null, the send button calls
 * replyComment instead of addComment. profileId goes back to null when the panel is closed or a
 * reply is accepted, which returns the screen to top-level commenting.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.enums.CommentType;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.others.animation.ViewAnimUtils;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.CommentAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.ArrayList;

public class CommentCourseFragment extends BaseFragment implements View.OnClickListener,CommentAdapter.OnCommentListener {

    /**
     * Course id kept as a string and parsed to int on every send. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String id;
    private EditText edt_comment;
    private ImageView btn_send,btn_close_reply;
    private SimpleRecycleView rcl_course_comm;
    private ArrayList<Comment> comments_list;
    private TextView txt_parent_message;
    private ViewGroup layout_reply;
    private ProgressBar prg_send_comment;
    /**
     * Id of the comment being replied to, set by onClickReplyComment and parsed in replyComment.
     */
    private String id_comment;
    /**
     * Also acts as the reply-mode flag: null means the next send posts a top-level comment.
     */
    private  Integer profileId ;
    private  String progileUid ;
    protected DialogBuilder dialogBuilder;
    /**
     * Created only when the comment list is non-empty.
     */
    CommentAdapter commentAdapter;




    public static CommentCourseFragment instance(ArrayList<Comment> comments_list,String id) {
        CommentCourseFragment fragment = new CommentCourseFragment();
        fragment.comments_list = comments_list;
        fragment.id = id;
        // Kept in the arguments too, for a copy the system builds again after a process restore.
        Bundle args = new Bundle();
        args.putSerializable("comments_list", comments_list);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comment_course, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The arguments overwrite the fields set in instance. A fragment created without instance
        // has no arguments, so getArguments() returns null here and the call fails.
        comments_list = (ArrayList<Comment>) getArguments().getSerializable("comments_list");
        id = getArguments().getString("id");
        initViews(view);
        setupRecyclerView();

        return view;
    }

    private void addComment() {
        // The progress bar replaces the send button until a callback swaps them back, so the
        // button cannot be tapped again while a request is pending.
        prg_send_comment.setVisibility(View.VISIBLE);
        btn_send.setVisibility(View.GONE);
        Comment comment = new Comment();
        // Both the user id and the unique id come from the logged-in user held by UserHelper.
        comment.setUser_id(UserHelper.getInstance().getUser().getId());
        comment.setUid(UserHelper.getInstance().getUser().getUniqueId());
        comment.setComment(edt_comment.getText().toString());
        // The course id is sent as both course_id and object_id, with type 1.
        comment.setCourse_id(Integer.parseInt(id));
        comment.setObject_id(Integer.parseInt(id));
        comment.setParams("");
        comment.setType(1);
        // A parent id of -1 marks a top-level comment. replyComment puts the parent comment's id
        // here instead.
        comment.setParent_id(-1);
        AndroidNetworking
                .post(String.format("https://seminar.example/%1$s", "api/comment/addcommentMobile"))
                .addApplicationJsonBody(comment)
                .setTag("TAG_SEND_COMMENT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile response) {
                        prg_send_comment.setVisibility(View.GONE);
                        btn_send.setVisibility(View.VISIBLE);
                        // There are three outcomes: a null body shows the generic error text, an
                        // error flag shows the server's message, and anything else shows the
                        // success text.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_success_add_comment), true);

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        prg_send_comment.setVisibility(View.GONE);
                        btn_send.setVisibility(View.VISIBLE);
                        // Network and parse failures show the networking library's own error
                        // message.
                        needShowAlertDialog(anError.getMessage(), true);
                    }
                });
    }

    private void replyComment() {
        prg_send_comment.setVisibility(View.VISIBLE);
        btn_send.setVisibility(View.GONE);
        Comment comment = new Comment();
        // profileId holds the current user's id, captured when the reply was started.
        comment.setUser_id(profileId);
        comment.setUid(UserHelper.getInstance().getUser().getUniqueId());
        comment.setComment(edt_comment.getText().toString());
        comment.setCourse_id(Integer.parseInt(id));
        comment.setObject_id(Integer.parseInt(id));
        comment.setParams("");
        comment.setType(1);
        // id_comment comes from the tapped comment's getId(); a value that is not numeric throws
        // NumberFormatException here.
        comment.setParent_id(Integer.parseInt(id_comment));
        AndroidNetworking
                .post(String.format("https://seminar.example/%1$s", "api/comment/addcommentMobile"))
                .addApplicationJsonBody(comment)
                .setTag("TAG_SEND_COMMENT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile response) {
                        prg_send_comment.setVisibility(View.GONE);
                        btn_send.setVisibility(View.VISIBLE);
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_success_add_comment), true);
                            // Reply mode ends only on success, as the close button ends it. After
                            // an error it stays open, so the same reply can be sent again.
                            profileId=null;
                            ViewAnimUtils.goneView(getContext(),layout_reply,R.anim.slide_out_bottom);

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        prg_send_comment.setVisibility(View.GONE);
                        btn_send.setVisibility(View.VISIBLE);
                        needShowAlertDialog(anError.getMessage(), true);
                    }
                });
    }

    private void initViews(View view) {
        rcl_course_comm = view.findViewById(R.id.rcl_course_comment);
        btn_send=view.findViewById(R.id.btn_send);
        edt_comment=view.findViewById(R.id.edt_comment);
        txt_parent_message=view.findViewById(R.id.txt_parent_message);
        layout_reply=view.findViewById(R.id.layout_reply);
        btn_close_reply=view.findViewById(R.id.btn_close_reply);
        prg_send_comment=view.findViewById(R.id.prg_send_comment);
        // The panel starts hidden and profileId starts null, so the first send is a top-level
        // comment.
        layout_reply.setVisibility(View.GONE);
        btn_send.setOnClickListener(this);
        btn_close_reply.setOnClickListener(this);

    }

    private void setupRecyclerView() {
        // For a null or empty list only the placeholder text is shown and no adapter is made, so
        // reply taps cannot occur.
        if(ValidationTools.isEmptyOrNull(comments_list)){
            rcl_course_comm.needShowContent(LocaleController.getText(getContext(),R.string.no_results_found));
        }else {
            // The adapter is built with CommentType.REPLY and reports reply taps back through
            // onClickReplyComment.
            commentAdapter = new CommentAdapter(getContext(), comments_list, CommentType.REPLY);
            rcl_course_comm.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rcl_course_comm.setAdapter(commentAdapter);
            commentAdapter.setOnCommentListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send:
                // Only an empty field is rejected; text made of spaces passes and is sent.
                if(edt_comment.length()==0){
                    needShowToast("نظر خود را وارد کنید");
                    return;
                }
                if(profileId==null){
                    addComment();
                }else {
                    replyComment();
                }

                break;
            case R.id.btn_close_reply:
                // Reply mode is cleared before the panel hides, so the next send becomes a
                // top-level comment.
                profileId=null;
                ViewAnimUtils.goneView(getContext() ,layout_reply,R.anim.slide_out_bottom);
                break;

        }
    }

    @Override
    public void onClickReplyComment(Comment c) {
        id_comment=c.getId();
        ViewAnimUtils.visibleView(getContext(),layout_reply,R.anim.slide_in_bottom);
        txt_parent_message.setText(c.getComment());
        // Set last: from here on, the send button routes to replyComment.
        profileId=UserHelper.getInstance().getUser().getId();

    }
}
