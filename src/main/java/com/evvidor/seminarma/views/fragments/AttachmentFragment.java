/*
 * Lists a course's attachments and lets each row download, pause, resume or open its PDF through
 * the row's progress button. Storage permission is checked on each tap and is only requested, so
 * after granting it the user taps again. PRDownloader writes each file under the download
 * directory in Courses/<course name>/<attachment name>.pdf. Its listeners set the button's state
 * and label, and the next tap reads that state to choose what to do. The downloadId map links a
 * row's link to its running download for pause and resume.
 */
package com.evvidor.seminarma.views.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Attachment;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.others.constant.C;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.AttachmentAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import ir.oxima.progressbutton.ButtonState;

import java.util.ArrayList;
import java.util.HashMap;

public class AttachmentFragment extends BaseFragment implements AttachmentAdapter.OnBtnDownloadListener {

    private SimpleRecycleView rcl_attachment;
    /**
     * Passed in by instance and shown as given; a null or empty list shows a no-results message in
     * place of the list.
     */
    private ArrayList<Attachment> attachments;
    private AttachmentAdapter attachmentAdapter;
    /**
     * Holds the id of each attachment's latest download, by its link, so that pause and resume act
     * on the tapped row's own download.
     */
    private HashMap<String, Integer> downloadId = new HashMap<>();
    /**
     * Its name is the folder, under Courses, that files are saved to and opened from.
     */
    private Course course;

    /**
     * Sets the list and course straight on the new fragment's fields, so they must be passed here
     * before the view is created.
     */
    public static AttachmentFragment instance(ArrayList<Attachment> list, Course course) {
        AttachmentFragment fragment = new AttachmentFragment();
        fragment.attachments = list;
        fragment.course = course;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attachment, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initViews(view);
        setupRecyclerView();

        return view;
    }

    private void initViews(View view) {
        rcl_attachment = view.findViewById(R.id.rcl_attachment);
    }

    private void setupRecyclerView() {
        // Returns before any adapter is made, so attachmentAdapter stays null for a null or empty
        // list.
        if (ValidationTools.isEmptyOrNull(attachments)) {
            rcl_attachment.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
            return;
        }
        attachmentAdapter = new AttachmentAdapter(getContext(), attachments, course);
        rcl_attachment.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_attachment.setAdapter(attachmentAdapter);
        attachmentAdapter.setOnBtnDownloadListener(this);
    }

    @Override
    public void btnDownload(Attachment attachment, AttachmentAdapter.ViewHolder holder) {
        // Only read permission is checked, but on Android 6.0 and later both read and write are
        // requested. Below that version a missing permission makes the tap do nothing.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, C.PERMISSION_REQUEST_STORAGE);
            }
        } else {
            // The button state picks the action. Cancel, Default and Error start a new download,
            // Complete opens the file, Progress pauses the row's download and Pause resumes it.
            switch (holder.btn_download.getState()) {
                case Cancel:
                    downloadFile(attachment.getLink(), attachment.getName(), holder);
                    break;

                case Complete:
                    openFile(attachment);
                    break;

                case Default:
                    downloadFile(attachment.getLink(), attachment.getName(), holder);
                    break;

                case Error:
                    downloadFile(attachment.getLink(), attachment.getName(), holder);
                    break;

                case Pause:
                    // Uses the id that downloadFile stored under this link, so only a download
                    // started here can be paused or resumed.
                    PRDownloader.resume(downloadId.get(attachment.getLink()));
                    break;

                case Progress:
                    PRDownloader.pause(downloadId.get(attachment.getLink()));
                    break;
            }

        }
    }

    /**
     * Builds the same path that downloadFile saves to, so a change to either path or file name
     * must be made in both.
     */
    private void openFile(Attachment attachment) {
        String filePath = ApplicationLoader.getInstance().getDownloadStorageDir().getPath() + "/" + "Courses" + "/" + course.getName() + "/" + attachment.getName() + ".pdf";
        final Intent intent = Utilities.getIntentFilePath(getActivity(), filePath);
        // If no installed app can handle the intent, a bottom sheet offers to share the file or to
        // go back.
        if (Utilities.isAvailableIntent(getActivity(), intent)) {
            startActivity(intent);
        } else {
            DialogBuilder dialogBuilder = new DialogBuilder(getContext())
                    .asBottomSheetDialog(true)
                    .setTitle(LocaleController.getText(getContext(), R.string.app_name))
                    .setMessage("دستگاه شما نرم افزار مورد نیاز برای باز کردن این فایل را ندارید.");
            dialogBuilder.setNegativeButton("اشتراک گذاری", new DialogBuilder.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // Shares the same path the open intent tried to use.
                    getBaseActivity().shareFile(filePath);
                    dialog.dismiss();
                }
            });

            dialogBuilder.setPositiveButton("بازگشت", new DialogBuilder.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });


            dialogBuilder.show();
        }
    }

    /**
     * Starts a new download and stores its id under the link, so a restart replaces the row's
     * previous id. The listeners capture this row's holder and set its button state, which the
     * next tap in btnDownload reads.
     */
    private void downloadFile(String link, String name, final AttachmentAdapter.ViewHolder holder) {
        // Saves into the course folder with ".pdf" appended to the name. The returned id is kept
        // under the link.
        downloadId.put(link, PRDownloader.download(link, ApplicationLoader.getInstance().getDownloadStorageDir().getPath() + "/" + "Courses" + "/" + course.getName(), name + ".pdf")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        // The Pause state makes the next tap resume this download.
                        holder.btn_download.setState(ButtonState.Pause, "ادامه");
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // The Cancel state makes the next tap start a new download.
                        holder.btn_download.setState(ButtonState.Cancel, "دانلود");
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Sets the Progress state on every update, so a tap during download pauses
                        // it.
                        holder.btn_download.setState(ButtonState.Progress, "توقف");
                        // Multiplies before dividing so integer math keeps the percent: 512 of
                        // 2048 bytes gives 51200 / 2048 = 25. An unknown length gives 0.
                        long percent = progress.totalBytes > 0 ? progress.currentBytes * 100 / progress.totalBytes : 0;
                        holder.btn_download.setProgress((int) percent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The Complete state makes the next tap open the saved file instead of
                        // downloading it again.
                        holder.btn_download.setState(ButtonState.Complete, "مشاهده");
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // The Error state makes the next tap start the download again from
                        // scratch.
                        holder.btn_download.setState(ButtonState.Error, "دانلود");
                    }
                }));

    }

    /**
     * Only the storage request code is handled, and only the first result is read. No download
     * starts from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == C.PERMISSION_REQUEST_STORAGE) {
            if (grantResults.length > 0) {
                int permissionStorageResult = grantResults[0];
            }
        }
    }
}
