/*
 * Browses stored documents one folder level at a time: each DocumentFragment lists one level and
 * reports taps back through onClickItem. A tapped directory opens as a new fragment in the same
 * container; a file goes to the APK installer, an external viewer or the full-screen player.
 * onBackPressed lets the base class handle back first and, once the container is empty, leaves the
 * screen, going on to PrimaryActivity or LoginActivity by login state when the connection flag is
 * set.
 */
package com.evvidor.seminarma.views.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Document;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.views.adapters.DocumentAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.evvidor.seminarma.views.fragments.DocumentFragment;

public class MyCourseActivity extends BaseActivity implements DocumentAdapter.ListenerDocumentAdapter {

    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
        initViews();
        // Starts with no parent document; opening a directory later passes its Document instead.
        // Built again by the system, the activity keeps the folders it restored.
        if (savedInstanceState == null)
            addDocumentFragment(null);
    }

    /**
     * Sets this activity as the fragment's item listener before the replace, so taps in the new
     * level reach onClickItem; every level uses the same tag.
     */
    private void addDocumentFragment(Document document) {
        DocumentFragment fragment = DocumentFragment.instance(document);
        fragment.setListenerDocumentAdapter(this);
        replaceFragment(getSupportFragmentManager(), fragment, "DocumentFragment", R.id.container_fragment_document);
    }

    private void initViews() {

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A null lookup after the default back handling means no document level remains in the
        // container, so the activity closes.
        if (getSupportFragmentManager().findFragmentById(R.id.container_fragment_document) == null) {
            // isConnectedOrConnecting comes from BaseActivity; without it the screen just closes
            // and opens nothing else.
            if (isConnectedOrConnecting) {
                startActivity(new Intent(this, UserHelper.getInstance().isLogin() ? PrimaryActivity.class : LoginActivity.class));
                finish();
            }
            finish();
        }
    }

    @Override
    public void onClickItem(Document document, DocumentAdapter.DocumentRowHolder holder) {
        // Directories go one level deeper; files are sent by their type string, compared
        // case-sensitively, with APK and PDF handled apart and every other type going to the
        // full-screen player.
        if (document.getFile().isDirectory()) {
            addDocumentFragment(document);
        } else {
            if (document.getType().equals("APK")) {
                Utilities.installApk(this, document.getFile().getPath());
            } else if (document.getType().equals("PDF")) {
                openFile(document.getFile().getPath());
            } else {
                Intent in = new Intent(this, FullScreenPlayerActivity.class);
                // The player gets the file's parent directory as filePath and the file name as
                // title.
                in.putExtra("filePath", document.getFile().getParent());
                in.putExtra("title", document.getFile().getName());
                startActivity(in);
            }
        }
    }

    /**
     * Opens the file in an external app when one can handle the intent Utilities builds; otherwise
     * a bottom sheet offers to share the file or simply to close.
     */
    private void openFile(final String filePath) {
        Intent intent = Utilities.getIntentFilePath(this, filePath);
        if (Utilities.isAvailableIntent(this, intent)) {
            startActivity(intent);
        } else {
            DialogBuilder builder = new DialogBuilder(this)
                    .asBottomSheetDialog(true)
                    .setTitle(LocaleController.getText(this, R.string.app_name))
                    .setMessage("دستگاه شما نرم افزار مورد نیاز برای باز کردن این فایل را ندارید.");

            builder.setNegativeButton("اشتراک گذاری", new DialogBuilder.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    shareFile(filePath);
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("بازگشت", new DialogBuilder.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
