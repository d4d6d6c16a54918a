/*
 * Shows the description and version of an available update, downloads the APK with PRDownloader
 * and installs it. onCreate reads content, link, version and the fource flag from the launching
 * intent, and initViews fills the texts. Unless version is "1.0", initViews also hides the later
 * button for a forced update. A single ProgressButton drives the flow: its current state decides
 * whether a tap starts, pauses, resumes or installs the download, and the download listeners move
 * it between states. When fource is 1, back presses are ignored.
 */
package com.evvidor.seminarma.views.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.others.constant.C;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.Utilities;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import ir.oxima.progressbutton.ButtonState;
import ir.oxima.progressbutton.ProgressButton;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_desc;
    private TextView txt_version;
    private ProgressButton btn_update;
    private ProgressButton btn_update_later;
    /**
     * Id returned by PRDownloader.download and used to pause and resume that same download. It is
     * zero until the first download starts.
     */
    private int downloadId;
    private String packageName = "com.evvidor.seminarma";
    /**
     * Name of the APK, used both when downloadFile saves it and when onClick builds the install
     * path.
     */
    private String fileName = "seminarma.apk";
    private String content;
    private String link;
    private String version;
    /**
     * 1 marks a forced update. It is read from the intent extra of the same name and is 0 when
     * that extra or all extras are absent.
     */
    private int fource;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        // Extras may be missing; content, link and version then stay null and fource stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            content = bundle.getString("content");
            link = bundle.getString("link");
            version = bundle.getString("version");
            fource = bundle.getInt("fource");
            FileLog.i(String.valueOf(fource));
        }
        initViews();
    }



    private void initViews() {
        txt_desc = findViewById(R.id.txt_description);
        btn_update = findViewById(R.id.btn_update);
        btn_update_later = findViewById(R.id.btn_update_later);
        txt_version = findViewById(R.id.txt_version);

        txt_desc.setText(content);
        txt_version.setText(version);

        btn_update.setState(ButtonState.Default, "به روز رسانی");
        btn_update.setOnClickListener(this);
        btn_update_later.setOnClickListener(this);

        FileLog.i(String.valueOf(version));
        FileLog.i(String.valueOf(1));
        // A forced update hides the "later" button
        if (! "1.0".equals(version)){
            if (fource == 1){
                btn_update_later.setVisibility(View.GONE);
            }else{
                btn_update_later.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update: {
                // Storage permission is checked first. Without it, a tap only requests the
                // permission (on API 23 and later), and the user must tap again after granting,
                // because onRequestPermissionsResult starts nothing.
                if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ActivityCompat.requestPermissions(this,
                            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE }, C.PERMISSION_REQUEST_STORAGE);
                } else {
                    // Same directory and file name that downloadFile passes to PRDownloader.
                    String path = ApplicationLoader.getInstance().getDownloadStorageDir() + "/" +
                        fileName;
                    // The button state mirrors the download state. Default, Cancel and Error start
                    // a fresh download, Progress pauses it, Pause resumes the same downloadId, and
                    // Complete installs the file at path.
                    switch (btn_update.getState()) {
                        case Cancel: {
                            downloadFile();
                        }
                        break;
                        case Pause: {
                            PRDownloader.resume(downloadId);
                        }
                        break;
                        case Progress: {
                            PRDownloader.pause(downloadId);
                        }
                        break;
                        case Error: {
                            downloadFile();
                        }
                        break;
                        case Complete: {
                            Utilities.installApk(this, path);
                        }
                        break;
                        case Default: {
                            downloadFile();
                        }
                        break;
                    }

                }
            }
            break;
            case R.id.btn_update_later: {
                onBackPressed();
            }
            break;
        }
    }

    private void downloadFile() {
        // Clicks are detached until the download reports start or resume, so repeated taps cannot
        // launch a second download in the meantime.
        btn_update.setOnClickListener(null);

        downloadId = PRDownloader.download(link,
            ApplicationLoader.getInstance().getDownloadStorageDir().getPath(), fileName)
            .build()
            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override public void onStartOrResume() {
                    btn_update.setOnClickListener(UpdateActivity.this);
                }
            })
            .setOnPauseListener(new OnPauseListener() {
                @Override public void onPause() {
                    btn_update.setState(ButtonState.Pause, "ادامه");
                }
            })
            .setOnCancelListener(new OnCancelListener() {
                @Override public void onCancel() {
                    btn_update.setState(ButtonState.Cancel, "دانلود");
                }
            })
            .setOnProgressListener(new OnProgressListener() {
                @Override public void onProgress(Progress progress) {
                    btn_update.setState(ButtonState.Progress, "توقف");
                    // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25. Multiplying
                    // before dividing stops the fraction from truncating to 0.
                    long percent = (progress.currentBytes * 100 / progress.totalBytes);
                    btn_update.setProgress((int) percent);
                }
            })
            .start(new OnDownloadListener() {
                @Override public void onDownloadComplete() {
                    btn_update.setState(ButtonState.Complete, "نصب");
                }

                @Override public void onError(com.downloader.Error error) {
                    // The Error state makes the next tap call downloadFile again.
                    btn_update.setState(ButtonState.Error, "دانلود");
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        if (requestCode == C.PERMISSION_REQUEST_STORAGE && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored for forced updates, so the screen stays open.
        if (fource == 1){
            // A forced update can't be dismissed
        } else {
            super.onBackPressed();
        }
    }
}
