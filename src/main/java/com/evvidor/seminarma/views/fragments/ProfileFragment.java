/*
 * Shows the signed-in user's profile screen. On view creation it looks up the widgets, posts the
 * user's id and unique id to the profile endpoint, and fills the labels from the returned user.
 * onClick routes most buttons to one of four things: a sibling fragment swapped into the main
 * container; inline editing of name, family name or password, sent back through updateProfile; the
 * avatar flow (permission, image picker, onFragmentResult storing path_avatar, then upload); or
 * the top-up flow (gateway list, PaymentDialog, amount request, then the returned link opened in a
 * browser). Network callbacks write to the widgets found in initViews, so initViews must run
 * before any request.
 */
package com.evvidor.seminarma.views.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.models.model.Payment;
import com.evvidor.seminarma.models.model.PaymentGateWayResponse;
import com.evvidor.seminarma.models.model.ProfileRequest;
import com.evvidor.seminarma.models.model.ProfileResponse;
import com.evvidor.seminarma.models.model.SendImageUserRequest;
import com.evvidor.seminarma.models.model.SendInfoProductPayRequest;
import com.evvidor.seminarma.models.model.SendInfoProductPayResponse;
import com.evvidor.seminarma.models.model.UpdateProfileRequest;
import com.evvidor.seminarma.models.model.User;
import com.evvidor.seminarma.others.component.GifSizeFilter;
import com.evvidor.seminarma.others.component.Glide4Engine;
import com.evvidor.seminarma.others.component.MaterialEditText;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.Prefs;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.evvidor.seminarma.views.dialogs.PaymentDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.bumptech.glide.Glide;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnCheckedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The fragment is the single click listener for all its buttons; initViews registers each one and
 * onClick dispatches on the view id.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returns a fresh fragment each call with no arguments bundle, so all state comes from
     * UserHelper and the profile request.
     */
    public static ProfileFragment instance() {
        return new ProfileFragment();
    }

    /**
     * Clickable rows and buttons. Each is registered in initViews and matched by id in onClick.
     */
    private ViewGroup btn_acounting, btn_my_message, btn_user_info,
            btn_my_course, btn_my_comment, btn_my_subscription;
    /**
     * Collapsible user-info section. It starts collapsed and is toggled by btn_user_info.
     */
    private ExpandableRelativeLayout exp_user_info;
    private ImageView ic_arrow1, ic_arrow_up1, btn_edt_name, btn_edt_family, img_user, btn_edt_password;
    /**
     * Labels filled by initParam. txt_name, txt_family and txt_password also serve as fallback
     * values in updateProfile when the matching edit field is empty.
     */
    private TextView btn_username, txt_access, txt_num_comment, txt_price, btn_change_user_avator,
            btn_send_image_user, txt_date, txt_invite_code,
            txt_code_invite, btn_add_price, btn_share, txt_name, txt_family, btn_send_info, txt_password, txt_email,
            txt_num_my_course;
    /**
     * Inline editors revealed by the edit buttons; their text takes priority over the labels in
     * updateProfile.
     */
    private MaterialEditText edt_family, edt_name, edt_password;
    private ProgressBar prg_profile;

    /**
     * Sub-screens created once in initViews and reused, so repeated taps on the same row replace
     * the container with the same instance.
     */
    private AcountingFragment acountingFragment;
    private NotificationFragment notificationFragment;
    private MyAppFragment myAppFragment;
    private MyCommentFragment myCommentFragment;
    private MySubscriptionFragment mySubscriptionFragment;
    private OfferSubscriptionFragment offerSubscriptionFragment;
    protected DialogBuilder dialogBuilder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout params, which is why full-size
        // LinearLayout params are set on the next statement.
        View view = inflater.inflate(R.layout.fragment_profile, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Must run before getProfile, which immediately shows prg_profile and whose callback
        // writes to the labels.
        initViews(view);

        updateTitle(String.format("%1$s", "پروفایل"));
        getProfile();
        return view;
    }

    /**
     * Posts the current user's id and unique id as JSON and, on success, loads the avatar and
     * fills the labels through initParam. The spinner is shown before the call and hidden on both
     * the success and error paths.
     */
    private void getProfile() {
        prg_profile.setVisibility(View.VISIBLE);
        ProfileRequest profileRequest = new ProfileRequest();
        // Assumes UserHelper already holds a logged-in user; the getters are called without a null
        // check.
        profileRequest.setId(UserHelper.getInstance().getUser().getId());
        profileRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        Gson gson = new GsonBuilder().create();
        FileLog.i(gson.toJson(profileRequest));
        FileLog.i(String.format("https://seminar.example/%1$s", "api/user/profileMobile"));
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/user/profileMobile"))
                .addApplicationJsonBody(profileRequest).setTag("PROFILE").setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ProfileResponse.class, new ParsedRequestListener<ProfileResponse>() {
                    @Override
                    public void onResponse(ProfileResponse response) {
                        prg_profile.setVisibility(View.GONE);
                        // A null parsed body is treated as a failure and shows the localized
                        // generic error.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError())
                            needShowAlertDialog(response.getErrorMsg(), true);
                        else {
                            // The picture is only replaced when the server sends a non-empty path,
                            // so the layout's default image stays otherwise.
                            if (!ValidationTools.isEmptyOrNull(response.getUser().getProfilePic())) {
                                updatePicUser(response.getUser().getProfilePic(), img_user);
                            }
                            initParam(response.getUser(), response.getCourses_number());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        prg_profile.setVisibility(View.GONE);
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Sends first name, last name and password together. Each value comes from its edit field when
     * non-empty, else from the currently shown label. Example: name edited to "Ali" with family
     * untouched and showing "Rahimi" gives first_name "Ali" and last_name "Rahimi".
     */
    private void updateProfile() {
        getBaseActivity().needShowProgressDialog(false);
        // Declared final so the success callback can read the values that were actually sent.
        final UpdateProfileRequest updateProfile = new UpdateProfileRequest();
        updateProfile.setId(UserHelper.getInstance().getUser().getId());
        updateProfile.setUid(UserHelper.getInstance().getUser().getUniqueId());
        updateProfile.setPlatform("mobile");
        if (ValidationTools.isEmptyOrNull(edt_name.getText().toString())) {
            updateProfile.setFirst_name(txt_name.getText().toString());
        } else updateProfile.setFirst_name(edt_name.getText().toString());

        if (ValidationTools.isEmptyOrNull(edt_family.getText().toString())) {
            updateProfile.setLast_name(txt_family.getText().toString());
        } else updateProfile.setLast_name(edt_family.getText().toString());

        // The password label is set from the server in initParam (or from Prefs before that), so
        // an untouched password field resends that value.
        if (ValidationTools.isEmptyOrNull(edt_password.getText().toString())) {
            updateProfile.setPassword(txt_password.getText().toString());
        } else updateProfile.setPassword(edt_password.getText().toString());

        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/user/updateMobile"))
                .addApplicationJsonBody(updateProfile).setTag("UPDATE").setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile response) {
                        getBaseActivity().needHideProgressDialog();
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError())
                            needShowAlertDialog(response.getErrorMsg(), true);
                        else {
                            // On success the labels are updated from the request object, not from
                            // the response. The edit fields stay visible because nothing here
                            // hides them.
                            txt_name.setText(updateProfile.getFirst_name());
                            txt_family.setText(updateProfile.getLast_name());
                            // Rebuilds the header name from the freshly set labels, joined by one
                            // space.
                            btn_username.setText(txt_name.getText() + " " + txt_family.getText());
                            needShowToast("عملیات با موفقیت انجام شد.");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Uploads the file at path_avatar as the multipart part "avatar" together with the user's ids.
     * The send button that triggers this only becomes visible after onFragmentResult has stored a
     * picked path.
     */
    private void sendImageUser() {
        getBaseActivity().needShowProgressDialog("در حال بارگذاری تصاویر ... ", true);
        SendImageUserRequest sendImageUserRequest =
                new SendImageUserRequest();
        sendImageUserRequest.setId(UserHelper.getInstance().getUser().getId());
        sendImageUserRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        sendImageUserRequest.setPlatform("android");
        AndroidNetworking.upload(String.format("https://seminar.example/%1$s", "api/user/uploadMobile"))
                .addMultipartFile("avatar", new File(path_avatar))
                .addMultipartParameter(sendImageUserRequest)
                .setTag("SEND_IMAGE_USER").setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }
                }).getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
            @Override
            public void onResponse(ErrorFile response) {
                getBaseActivity().needHideProgressDialog();
                if (response == null)
                    getBaseActivity().needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                else if (response.isError()) {
                    needShowAlertDialog(response.getErrorMsg(), true);
                } else {
                    // On success the avatar is reloaded from the local file just sent, and the
                    // button pair is swapped back so another change can start.
                    updatePicUser(path_avatar, img_user);
                    getBaseActivity().needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_success), true);
                    btn_send_image_user.setVisibility(View.GONE);
                    btn_change_user_avator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ANError anError) {
                FileLog.i(String.valueOf(anError.getErrorCode()));
                // Also hides the profile spinner in case the initial load is still showing it.
                prg_profile.setVisibility(View.GONE);
                getBaseActivity().needHideProgressDialog();
                needShowAlertDialog("خطایی در سرور رخ داده است.", true);
            }
        });
    }

    /**
     * Binds every widget and registers this fragment as the click listener on each button. It also
     * creates the sub-screen fragments once for reuse by onClick.
     */
    private void initViews(View view) {
        btn_acounting = view.findViewById(R.id.btn_my_acounting);
        btn_my_message = view.findViewById(R.id.btn_my_message);
        exp_user_info = view.findViewById(R.id.expand_user_info);
        btn_user_info = view.findViewById(R.id.btn_user_info);
        ic_arrow1 = view.findViewById(R.id.ic_arrow1);
        ic_arrow_up1 = view.findViewById(R.id.ic_arrow_up1);
        btn_my_course = view.findViewById(R.id.btn_my_course);
        btn_my_comment = view.findViewById(R.id.btn_my_comment);
        btn_my_subscription = view.findViewById(R.id.btn_my_subscription);
        img_user = view.findViewById(R.id.img_user);
        btn_change_user_avator = view.findViewById(R.id.btn_change_image_user);
        btn_send_image_user = view.findViewById(R.id.btn_send_image_user);
        btn_add_price = view.findViewById(R.id.btn_add_price);
        btn_share = view.findViewById(R.id.btn_share);
        // Uses the same id as txt_invite_code below, so both fields reference one view. initParam
        // writes through txt_invite_code and the share action reads through txt_code_invite.
        txt_code_invite = view.findViewById(R.id.txt_invite_code);
        btn_edt_name = view.findViewById(R.id.btn_edt_name);
        btn_edt_family = view.findViewById(R.id.btn_edt_family);
        txt_name = view.findViewById(R.id.txt_name);
        txt_family = view.findViewById(R.id.txt_family);
        edt_name = view.findViewById(R.id.edt_name);
        edt_family = view.findViewById(R.id.edt_family);
        btn_username = view.findViewById(R.id.btn_username);
        txt_access = view.findViewById(R.id.text_access);
        txt_num_comment = view.findViewById(R.id.text_num_comment);
        txt_price = view.findViewById(R.id.price);
        txt_date = view.findViewById(R.id.txt_date);
        txt_invite_code = view.findViewById(R.id.txt_invite_code);
        btn_send_info = view.findViewById(R.id.btn_send_info);
        prg_profile = view.findViewById(R.id.prg_profile);
        btn_edt_password = view.findViewById(R.id.btn_edt_password);
        txt_password = view.findViewById(R.id.txt_password);
        edt_password = view.findViewById(R.id.edt_password);
        txt_email = view.findViewById(R.id.txt_email);

        txt_num_my_course = view.findViewById(R.id.text_num_my_course);

        // Pre-fills the password label from the stored preference until initParam overwrites it
        // with the server value.
        txt_password.setText(Prefs.getString("password", ""));

        // Starts collapsed so the arrow icons and the isExpanded check in onClick begin in a
        // consistent state.
        exp_user_info.collapse();
        acountingFragment = AcountingFragment.instance();
        notificationFragment = NotificationFragment.instance();
        myAppFragment = MyAppFragment.instance();
        myCommentFragment = MyCommentFragment.instance();
        mySubscriptionFragment = MySubscriptionFragment.instance();
        offerSubscriptionFragment = OfferSubscriptionFragment.instance();
        btn_acounting.setOnClickListener(this);
        btn_my_message.setOnClickListener(this);
        btn_user_info.setOnClickListener(this);
        btn_my_course.setOnClickListener(this);
        btn_my_comment.setOnClickListener(this);
        btn_my_subscription.setOnClickListener(this);
        btn_change_user_avator.setOnClickListener(this);
        btn_add_price.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_edt_name.setOnClickListener(this);
        btn_edt_family.setOnClickListener(this);
        btn_send_info.setOnClickListener(this);
        btn_send_image_user.setOnClickListener(this);
        btn_edt_password.setOnClickListener(this);
    }

    /**
     * Copies the server's user fields into the labels.
     */
    private void initParam(User user, int number_course) {
        // The count is converted to a String because setText(int) would be treated as a string
        // resource id.
        txt_num_my_course.setText(String.valueOf(number_course));
        btn_username.setText(String.format("%1$s %2$s", user.getFirstName(),
                user.getLastName()));
        txt_access.setText(user.getType().getName());
        txt_num_comment.setText(user.getPoint());
        // Money is shown followed by a fixed unit suffix, for example "5000" plus the suffix.
        txt_price.setText(String.format("%1$s %2$s", user.getMoney(), "تومان"));
        txt_name.setText(user.getFirstName());
        txt_family.setText(user.getLastName());
        txt_date.setText(user.getDateCareate());
        txt_invite_code.setText(user.getReagentCode());
        // The server password fills the label that updateProfile falls back to when the password
        // editor is left empty.
        txt_password.setText(user.getPassword());
        txt_email.setText(user.getEmail());
    }

    /**
     * Request code matched in onFragmentResult to recognise the picker's result.
     */
    private static final int REQUEST_PICK_IMAGE = 1008;

    /**
     * Opens the image picker for a single image, with GifSizeFilter(320, 320, 5 * Filter.K *
     * Filter.K) applied. The picked path comes back through onFragmentResult under
     * REQUEST_PICK_IMAGE.
     */
    private void chooseImage() {
        Matisse.from(getBaseActivity())
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .theme(R.style.Matisse_Dracula)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                    }
                })
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * Local path of the last picked image. It is null until a pick succeeds and is read by
     * sendImageUser.
     */
    private String path_avatar;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the current avatar and
        // buttons unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            // Index 0 is the only entry because maxSelectable is 1.
            path_avatar = mSelected.get(0);
            Glide.with(this).load(new File(mSelected.get(0))).into(img_user);
            // Shows a local preview and swaps the change button for the send button; nothing is
            // uploaded until that send button is tapped.
            btn_send_image_user.setVisibility(View.VISIBLE);
            btn_change_user_avator.setVisibility(View.GONE);
        }
    }

    /**
     * Request code passed to requestPermissions from onClick and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 1010;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it
                // comes first in the requested array. An empty array, for example after a
                // cancelled request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    chooseImage();
                else {
                    Toast.makeText(getContext(), "PERMISSION_DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Fetches the list of payment gateways and opens the amount dialog with it. The blocking
     * progress dialog is hidden before any outcome is shown.
     */
    private void getPaymentGateWay() {
        getBaseActivity().needShowProgressDialog(false);
        FileLog.i(String.format("https://seminar.example/%1$s", "api/accounting/bankList"));
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/accounting/bankList"))
                .setTag("TAG_GET_GATEWAY").setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(PaymentGateWayResponse.class, new ParsedRequestListener<PaymentGateWayResponse>() {
                    @Override
                    public void onResponse(PaymentGateWayResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        getBaseActivity().needHideProgressDialog();
                        // && binds tighter than ||, so this reads as null, or (no error and empty
                        // list). Example: error=false with an empty list shows "no results";
                        // error=true shows the server message even if the list is empty.
                        if (response == null || !response.isError() && ValidationTools.isEmptyOrNull(response.getPayment())) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.no_results_found), true);
                        } else if (response.isError())
                            needShowAlertDialog(response.getErrorMsg(), true);
                        else showAlertPayment(response.getPayment());
                    }

                    @Override
                    public void onError(ANError anError) {
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Posts the amount and chosen gateway id, then opens the returned payment link.
     */
    private void sendInfoProductPay(String price, int payType) {
        SendInfoProductPayRequest sendInfoProductPayRequest =
                new SendInfoProductPayRequest();
        sendInfoProductPayRequest.setId(UserHelper.getInstance().getUser().getId());
        sendInfoProductPayRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        sendInfoProductPayRequest.setPayType(payType);
        // Integer.parseInt throws NumberFormatException for non-digits, empty input or values
        // above 2147483647. That happens before any request is sent, and the dialog's positive
        // handler catches it.
        sendInfoProductPayRequest.setPrice(Integer.parseInt(price));
        Gson gson = new GsonBuilder().create();
        FileLog.i(gson.toJson(sendInfoProductPayRequest));
        FileLog.i(String.format("https://seminar.example/%1$s", "api/accounting/addmoneyMobile"));
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/accounting/addmoneyMobile"))
                .addApplicationJsonBody(sendInfoProductPayRequest).setTag("TAG_ADD_MONEY").setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SendInfoProductPayResponse.class, new ParsedRequestListener<SendInfoProductPayResponse>() {
                    @Override
                    public void onResponse(SendInfoProductPayResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError())
                            needShowAlertDialog(response.getErrorMsg(), true);
                        else {
                            FileLog.i(new GsonBuilder().create().toJson(response));
                            // A success response without a link ends silently, with no dialog or
                            // browser.
                            if (!ValidationTools.isEmptyOrNull(response.getLink())) {
                                sendToGateWay(response.getLink());
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    private void sendToGateWay(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Builds the amount-and-gateway dialog. The positive button sends the request and the negative
     * button only dismisses.
     */
    private void showAlertPayment(ArrayList<Payment> payments) {
        PaymentDialog dialog = new PaymentDialog(getContext());
        dialog.setTitle("سمیرا کاظمی");
        dialog.setInput("مبلغ مورد نظر");
        dialog.setHint("مبلغ به تومان وارد شود..");
        dialog.setPayments(payments);
        dialog.setPositiveButton("تایید", new PaymentDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, CharSequence input, Payment payment) {
                // The dialog is dismissed only when the amount parsed. On a NumberFormatException
                // the early return keeps it open so the user can correct the input.
                try {
                    sendInfoProductPay(input.toString(), payment.getId());
                } catch (NumberFormatException e) {
                    needShowAlertDialog("مبلغ وارد شده معتبر نیست.", true);
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("انصراف", new PaymentDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, CharSequence input, Payment payment) {
                dialog.dismiss();
            }
        });
        // The dialog is shown 230 ms later on the application handler rather than immediately
        // after the progress dialog is hidden in the gateway callback.
        ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show(true);
            }
        }, 230);
    }

    /**
     * Dispatches by view id. Navigation rows replace the main container, edit buttons reveal the
     * inline editors, and the remaining buttons start the avatar, top-up, share or save flows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_acounting:
                replaceFragment(getFragmentManager(), acountingFragment,
                        "AcountingFragment", R.id.main_container);
                break;
            case R.id.btn_my_message:
                replaceFragment(getFragmentManager(), notificationFragment,
                        "NotificationFragment", R.id.main_container);
                break;
            case R.id.btn_user_info:
                // Toggles the section and swaps the down and up arrows so exactly one of them is
                // visible.
                if (exp_user_info.isExpanded()) {
                    exp_user_info.collapse();
                    ic_arrow1.setVisibility(View.VISIBLE);
                    ic_arrow_up1.setVisibility(View.GONE);
                } else {
                    exp_user_info.expand();
                    ic_arrow1.setVisibility(View.GONE);
                    ic_arrow_up1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_my_course:
                replaceFragment(getFragmentManager(), myAppFragment,
                        "MyAppFragment", R.id.main_container);
                break;
            case R.id.btn_my_comment:
                replaceFragment(getFragmentManager(), myCommentFragment,
                        "MyCommentFragment", R.id.main_container);
                break;
            case R.id.btn_my_subscription:
                replaceFragment(getFragmentManager(), mySubscriptionFragment,
                        "MySubscriptionFragment", R.id.main_container);
                break;
            case R.id.btn_change_image_user:
                // Only the write permission is checked, but both read and write are requested.
                // When already granted, the picker opens directly.
                if (ContextCompat.checkSelfPermission(getContext(),
                        WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                            REQUEST_PERMISSION);
                } else chooseImage();
                break;
            case R.id.btn_add_price:
                getPaymentGateWay();
                break;
            case R.id.btn_share:
                // Share text is the invite code, the invitation string resource, and a
                // registration link carrying the same code as the reagentcode query parameter.
                String code = "کد دعوت شما :" + txt_code_invite.getText().toString() +
                        "\n" + getString(R.string.text_invitation) + "\n" +
                        String.format("http://www.seminar.example/register?reagentcode=%1$s",
                                txt_code_invite.getText().toString());
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, LocaleController.getText(getContext(),
                        R.string.app_name));
                i.putExtra(android.content.Intent.EXTRA_TEXT, code);
                startActivity(Intent.createChooser(i, "اشتراک گذاری "));
                break;
            // Reveals the name editor and the save button. The save button stays visible after
            // saving because nothing hides it again.
            case R.id.btn_edt_name:
                txt_name.setVisibility(View.GONE);
                edt_name.setVisibility(View.VISIBLE);
                btn_send_info.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_edt_family:
                txt_family.setVisibility(View.GONE);
                edt_family.setVisibility(View.VISIBLE);
                btn_send_info.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_edt_password:
                // Password editing is refused while the email label is empty, which includes the
                // time before the profile response has filled it.
                if (txt_email.length() == 0) {
                    needShowAlertDialog(LocaleController.getText(getContext(),
                            R.string.txt_not_exit_email), true);
                } else {
                    txt_password.setVisibility(View.GONE);
                    edt_password.setVisibility(View.VISIBLE);
                    btn_send_info.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_send_info:
                // Saves all three fields at once, using label values for any editor that was left
                // empty.
                updateProfile();
                break;
            case R.id.btn_send_image_user:
                // Uploads the image picked earlier. The button is only visible after a successful
                // pick has set path_avatar.
                sendImageUser();
                break;
        }
    }
}
