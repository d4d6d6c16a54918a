/*
 * Lets the user turn the newsletter and notifications on and off, and saves both choices in
 * preferences. Every checkbox change builds a fresh Settings object from the stored user id and
 * the current state of both boxes, then writes it under one key, so the two flags are stored
 * together. Tapping either row flips its checkbox, which then goes through the same save path. On
 * creation, any stored settings are loaded into the boxes with the listeners detached, so loading
 * does not write them back.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Settings;
import com.evvidor.seminarma.others.tools.Prefs;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup btn_notification, btn_news;
    private CheckBox chk_notification, chk_news;

    /**
     * b is the changed box's new state. The other flag is read from its checkbox, so saving one
     * never resets the other.
     */
    private CompoundButton.OnCheckedChangeListener newsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            Settings settings = new Settings();
            // The user id defaults to zero when none is stored.
            settings.setUserId(Prefs.getInt("userId", 0));
            settings.setNewsletter(b ? 1 : 0);
            settings.setNotification(chk_notification.isChecked() ? 1 : 0);
            // Overwrites the whole stored Settings object under the settings key.
            Prefs.putObject("settings", settings);
        }
    };

    private CompoundButton.OnCheckedChangeListener notificationsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            Settings settings = new Settings();
            settings.setUserId(Prefs.getInt("userId", 0));
            settings.setNewsletter(chk_news.isChecked() ? 1 : 0);
            settings.setNotification(b ? 1 : 0);
            Prefs.putObject("settings", settings);
        }
    };

    public static SettingFragment instance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(root);
        return root;
    }

    private void initParam(Settings settings) {
        // Listeners are removed before setChecked, because setChecked fires the listener when the
        // state changes and would save the loaded values straight back.
        chk_news.setOnCheckedChangeListener(null);
        chk_notification.setOnCheckedChangeListener(null);

        // Any non-zero stored value counts as on; for example, 1 checks the box and 0 clears it.
        chk_news.setChecked(settings.getNewsletter() != 0);
        chk_notification.setChecked(settings.getNotification() != 0);

        // Reattached only after both boxes are set, so later user changes are saved again.
        chk_notification.setOnCheckedChangeListener(notificationsListener);
        chk_news.setOnCheckedChangeListener(newsListener);
    }

    private void initViews(View root) {
        btn_notification = root.findViewById(R.id.btn_notification);
        btn_news = root.findViewById(R.id.btn_news);

        chk_notification = root.findViewById(R.id.chk_notification);
        chk_news = root.findViewById(R.id.chk_news);

        btn_notification.setOnClickListener(this);
        btn_news.setOnClickListener(this);

        // With no stored settings, these listeners stay attached and the boxes keep the state from
        // the layout.
        chk_notification.setOnCheckedChangeListener(notificationsListener);
        chk_news.setOnCheckedChangeListener(newsListener);

        // On a null result initParam is skipped.
        Settings settings = Prefs.getObject("settings", Settings.class);
        if (settings != null)
            initParam(settings);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_news:
                // Flipping the box fires newsListener, which saves the new state, so rows and
                // boxes share one save path.
                chk_news.setChecked(!chk_news.isChecked());
                break;
            case R.id.btn_notification:
                chk_notification.setChecked(!chk_notification.isChecked());
                break;

        }
    }

}
