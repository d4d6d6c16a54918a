/*
 * Base for the app's screens: it watches network connectivity, shows an offline dialog, and offers
 * helpers for fragment transactions, progress and alert dialogs, toasts, snackbars, file sharing
 * and custom-tab browsing. A connectivity receiver is created and registered in onResume and
 * unregistered in onStop, and its reports reach onConnectivityChange, which records the state and
 * shows or dismisses the offline dialog. The offline dialog and the alert dialog share the
 * dialogBuilder field, so showing an alert dismisses the offline dialog and regaining a connection
 * dismisses whichever is showing. Activity results are forwarded to an IFragment registered
 * through setIFragment.
 */
package com.evvidor.seminarma.views.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TokenManager;
import com.evvidor.seminarma.models.interfaces.IFragment;
import com.evvidor.seminarma.others.component.TextViewCell;
import com.evvidor.seminarma.others.component.Theme;
import com.evvidor.seminarma.others.component.toasty.Toasty;
import com.evvidor.seminarma.others.tools.AndroidUtilities;
import com.evvidor.seminarma.others.tools.ConnectivityBroadcastReceiver;
import com.evvidor.seminarma.others.tools.LayoutHelper;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;

import java.io.File;

import static com.google.gson.internal.$Gson$Preconditions.checkNotNull;

/**
 * Suppresses the lint check that flags activities missing from the manifest; the class serves as
 * the superclass of the other activities, such as the ones below.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements TokenManager.TokenManagerCallBack, ConnectivityBroadcastReceiver.OnConnectivityListener, IFragment {

    /**
     * Package name passed to bindCustomTabsService; the custom-tab service is bound only from this
     * package.
     */
    private static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    /**
     * mClient and mCustomTabsSession are filled only when the connection callback from
     * setupCustomTabs arrives, and mClient is cleared again on disconnect.
     */
    private CustomTabsServiceConnection mCustomTabsServiceConnection;
    private CustomTabsIntent customTabsIntent;
    private CustomTabsClient mClient;
    private CustomTabsSession mCustomTabsSession;
    /**
     * Holds whichever of the offline dialog or the needShowAlertDialog alert was created last;
     * both paths overwrite it.
     */
    protected DialogBuilder dialogBuilder;
    /**
     * Created on the first needShowProgressDialog call and reused afterwards;
     * needHideProgressDialog and onStop dismiss it.
     */
    protected DialogBuilder mProgressDialog;
    /**
     * Target of forwarded onActivityResult calls; while null, results stop at this activity.
     */
    private IFragment iFragment;

    /**
     * Non-null only between onResume and onStop.
     */
    private ConnectivityBroadcastReceiver connectionBroadcast;
    private ConnectivityBroadcastReceiver.OnConnectivityListener onConnectivityListener;
    /**
     * Last state reported to onConnectivityChange; false until the first report arrives.
     */
    protected boolean isConnectedOrConnecting;

    public void setIFragment(IFragment iFragment) {
        this.iFragment = iFragment;
    }

    public void setOnConnectivityListener(ConnectivityBroadcastReceiver.OnConnectivityListener onConnectivityListener) {
        this.onConnectivityListener = onConnectivityListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity for token callbacks each time it starts; onCreateToken and
        // onErrorToken do nothing here, so a subclass must override them to react.
        TokenManager.builder()
                .setCallBack(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering and clearing the field lets the next onResume build a fresh receiver; the
        // null check covers a stop that follows no resume.
        if (connectionBroadcast != null) {
            unregisterReceiver(connectionBroadcast);
            connectionBroadcast = null;
        }
        // Dismisses any progress dialog left open so it does not outlive the visible activity.
        needHideProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Creates the receiver lazily and points its callback at this activity.
        if (connectionBroadcast == null) {
            connectionBroadcast = new ConnectivityBroadcastReceiver();
            connectionBroadcast.setOnConnectivityListener(this);
        }
        // CONNECTIVITY_ACTION is a sticky broadcast, so the platform delivers the last
        // connectivity intent right after registration, and a report reaches onConnectivityChange
        // on each resume.
        registerReceiver(connectionBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onConnectivityChange(boolean isConnectedOrConnecting) {
        // The state is stored before the early return, so the two exempt screens still see the
        // current value.
        this.isConnectedOrConnecting = isConnectedOrConnecting;

        // MyCourseActivity and FullScreenPlayerActivity get no offline dialog; they only receive
        // the state update above.
        if ((this instanceof MyCourseActivity) || (this instanceof FullScreenPlayerActivity))
            return;

        // On reconnect, any showing dialog held in dialogBuilder is dismissed, including an alert
        // from needShowAlertDialog.
        if (isConnectedOrConnecting) {
            if (dialogBuilder != null && dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
        } else {
            // Repeated offline reports return here while a dialog is up, so only one is shown; a
            // showing alert from needShowAlertDialog also keeps the offline dialog from appearing.
            if (dialogBuilder != null && dialogBuilder.isShowing())
                return;

            // Cancelable dialog titled with the app name; its body is a custom view with a tinted
            // offline icon above a centered message.
            dialogBuilder = new DialogBuilder(this)
                    .asAlertDialog(true);

            dialogBuilder.setTitle(LocaleController.getText(this, R.string.app_name));
            dialogBuilder.setMessage(null);

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_signal_wifi_off_black_24dp);
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.text_light));
            imageView.setPadding(AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5));
            linearLayout.addView(imageView, LayoutHelper.createLinear(AndroidUtilities.dp(30), AndroidUtilities.dp(30)));

            TextViewCell textViewCell = new TextViewCell(this);
            textViewCell.setTextColor(Theme.getColor(this, R.color.text_dark));
            textViewCell.setTypeface(AndroidUtilities.getTypeface("fonts/irsans_m.ttf"));
            textViewCell.setTextSize(13);
            textViewCell.setGravity(Gravity.CENTER);
            textViewCell.setText("اتصال دستگاه شما به اینترنت قطع شده است " +
                    "لطفا اینترنت خود را بررسی کنید. ");
            textViewCell.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(10),
                    AndroidUtilities.dp(10), AndroidUtilities.dp(10));
            linearLayout.addView(textViewCell, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            dialogBuilder.setCustomView(linearLayout, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The positive button opens MyCourseActivity and finishes this screen, so Back does
            // not return to it.
            dialogBuilder.setPositiveButton("مشاهده فایل های دانلودی", new DialogBuilder.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    Intent mainIntent = new Intent(BaseActivity.this, MyCourseActivity.class);
                    startActivity(mainIntent);
                    BaseActivity.this.finish();
                }
            });

            // The negative button dismisses the dialog and opens the system data-roaming settings;
            // if still offline, a later report shows the dialog again.
            dialogBuilder.setNegativeButton("اتصال  Data", new DialogBuilder.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
                }
            });

            dialogBuilder.show();
        }

    }

    /**
     * Empty hooks for the TokenManager callback registered in onStart.
     */
    @Override
    public void onCreateToken(String tokenType) {

    }

    @Override
    public void onErrorToken(String error) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when each subclass window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Adds the fragment on top of container with a fade and pushes the transaction onto the back
     * stack under tag, so Back or remove() pops it. Null arguments fail in checkNotNull before a
     * transaction begins; exceptions from commit, such as committing after state is saved, are
     * printed and swallowed, and the transaction is returned either way.
     */
    protected FragmentTransaction addDetailFragment(@NonNull FragmentManager fragmentManager,
                                                    @NonNull Fragment fragment, String tag, int container) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentManager != null && fragment != null) {
            try {
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.add(container, fragment, tag);
                ft.addToBackStack(tag);
                ft.commit();

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ft;
    }


    /**
     * Like addDetailFragment, but replaces whatever fragment is in container, still recording the
     * change on the back stack under tag.
     */
    public FragmentTransaction replaceFragment(@NonNull FragmentManager fragmentManager,
                                               @NonNull Fragment fragment, String tag, int container) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentManager != null && fragment != null) {
            try {
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(container, fragment, tag);
                ft.addToBackStack(tag);
                ft.commit();


            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ft;
    }

    /**
     * Replaces without adding to the back stack, so Back cannot bring the previous fragment back;
     * FullScreenPlayerActivity uses this form.
     */
    public FragmentTransaction replaceFragment(@NonNull FragmentManager fragmentManager,
                                               @NonNull Fragment fragment, int container) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentManager != null && fragment != null) {
            try {
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(container, fragment);
                ft.commit();


            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ft;
    }

    /**
     * Removes the fragment, then pops the top back-stack entry, which matches fragments added
     * through addDetailFragment or the tagged replaceFragment; popBackStack runs asynchronously. A
     * null argument makes the call do nothing.
     */
    public void remove(@NonNull FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fragmentManager.popBackStack();
        }
    }

    /**
     * Binds to the custom-tab service of the fixed package and opens urlLink in a custom tab with
     * the primary toolbar color, slide-in and slide-out animations and a visible page title.
     * Binding is asynchronous; the callbacks below fill the client and session fields when the
     * service connects.
     */
    public void setupCustomTabs(String urlLink) {
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                mClient = customTabsClient;
                // The 0L is the flags argument; warmup asks the browser process to start before
                // the first launch.
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(this, CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);

        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(Theme.getColor(this, R.color.colorPrimary))
                .setStartAnimations(this, R.anim.slide_in_right, R.anim.no_animation)
                .setExitAnimations(this, R.anim.no_animation, R.anim.slide_out_right)
                .setShowTitle(true)
                .build();
        customTabsIntent.launchUrl(this, Uri.parse(urlLink));
    }


    /**
     * Uses the localized please-wait text as the message.
     */
    public void needShowProgressDialog(boolean cancelable) {
        needShowProgressDialog(LocaleController.getText(this, R.string.please_wait), cancelable);
    }

    /**
     * Builds a new body on each call and sets it on the cached dialog; the cancelable flag applies
     * only on the call that creates the dialog. The body stacks a progress bar, a thin grey
     * divider and the message on a white background.
     */
    public void needShowProgressDialog(String msg, boolean cancelable) {
        if (mProgressDialog == null)
            mProgressDialog = new DialogBuilder(this).asAlertDialog(cancelable);

        mProgressDialog.setTitle(LocaleController.getText(this, R.string.app_name));
        mProgressDialog.setMessage(null);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(new ProgressBar(this),
                LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER, 0, AndroidUtilities.dp(7), 0, AndroidUtilities.dp(7)));

        View view = new View(this);
        view.setBackgroundColor(Theme.getColor(this, R.color.material_grey200));
        linearLayout.addView(view, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.CENTER));

        TextViewCell textViewCell = new TextViewCell(this);
        textViewCell.setTextColor(Theme.getColor(this, R.color.colorPrimaryDark));
        textViewCell.setTypeface(AndroidUtilities.getTypeface("fonts/irsans_m.ttf"));
        textViewCell.setTextSize(13);
        textViewCell.setGravity(Gravity.CENTER);
        textViewCell.setText(msg);
        textViewCell.setBackgroundColor(Theme.getColor(this, R.color.material_white));
        textViewCell.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(10),
                AndroidUtilities.dp(10), AndroidUtilities.dp(10));
        linearLayout.addView(textViewCell, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mProgressDialog.setCustomView(linearLayout, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mProgressDialog.show();
    }

    /**
     * Does nothing if the progress dialog was never created or is already hidden.
     */
    public void needHideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Dismisses any showing offline or alert dialog held in dialogBuilder, then replaces it with a
     * message dialog whose OK button only closes it.
     */
    public void needShowAlertDialog(String msg, boolean cancelable) {
        needHideAlertDialog();

        dialogBuilder = new DialogBuilder(this)
                .asAlertDialog(cancelable);

        dialogBuilder.setTitle(LocaleController.getText(this, R.string.app_name));
        dialogBuilder.setMessage(msg);

        dialogBuilder.setPositiveButton(LocaleController.getText(this, R.string.ok), new DialogBuilder.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        dialogBuilder.show();
    }

    public void needHideAlertDialog() {
        if (dialogBuilder != null && dialogBuilder.isShowing())
            dialogBuilder.dismiss();
    }

    public void needShowToast(String msg) {
        Toasty.normal(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The message passes through AndroidUtilities.typeface with the app's regular font file; view
     * anchors the snackbar.
     */
    public void needShowSnackbar(View view, String msg) {
        Snackbar.make(view, AndroidUtilities.typeface("fonts/irsans_n.ttf", msg),
                Snackbar.LENGTH_LONG).show();
    }

    /**
     * Offers the file at path through a chooser titled with the app name, to any app that accepts
     * a single stream of any MIME type.
     */
    public void shareFile(String path) {
        Uri uri;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces earlier flags before the adds; the read grant lets the receiving
            // app open the content URI.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.partocrs.parto.fileProvider", file);

        } else {
            // Before N a plain file URI is accepted, and no grant flags are set.
            uri = Uri.fromFile(file);
        }
        shareIntent.setType("*/*");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent,
                AndroidUtilities.typeface("fonts/irsans_n.ttf", LocaleController.getText(this, R.string.app_name))));

    }

    /**
     * Forwards each result to the registered IFragment after the normal dispatch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iFragment != null) {
            iFragment.onFragmentResult(requestCode, resultCode, data);
        }
    }

    /**
     * BaseActivity implements IFragment itself with an empty body, which subclasses may override.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }
}
