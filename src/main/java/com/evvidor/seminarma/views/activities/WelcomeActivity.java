/*
 * Fetches welcome slides from the api/welcome endpoint and turns each image path into an absolute
 * URL for the slider adapter. It keeps the slide list so the slide-change listener can show the
 * matching title and content. The Next button steps through the slides; on the last slide, or when
 * no adapter was ever set, it opens PrimaryActivity and finishes. initViews runs before the
 * request because the callbacks write into its views.
 */
package com.evvidor.seminarma.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Welcome;
import com.evvidor.seminarma.models.model.WelcomeResponse;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideChangeListener;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.BaseSliderAdapter;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private Slider slider;
    private TextView btn_web;
    private ViewGroup btn_next;
    private TextView txt_description, txt_title;
    /**
     * Only setupSliders assigns this list; the slide-change listener indexes it by position, and
     * the positions match because the adapter URLs are built from this list in the same order.
     */
    private ArrayList<Welcome> welcomes;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
        getSlidShows();
    }

    /**
     * A null response, an error flag or a network failure shows an alert and sets no adapter, so
     * Next then goes straight to PrimaryActivity.
     */
    private void getSlidShows() {

        FileLog.i(String.format("%1$s", "https://seminar.example/" + "api/welcome"));
        AndroidNetworking.get(String.format("%1$s", "https://seminar.example/" + "api/welcome"))
                .setTag("WELCOME")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(WelcomeResponse.class, new ParsedRequestListener<WelcomeResponse>() {
                    @Override
                    public void onResponse(WelcomeResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        needHideProgressDialog();
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(WelcomeActivity.this, R.string.message_error), true);
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        setupSliders(response.getWelcome());
                    }

                    @Override
                    public void onError(ANError anError) {
                        needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }


    private void setupSliders(ArrayList<Welcome> welcome) {
        // A null or empty list returns before any adapter is set, so welcomes keeps its previous
        // value.
        if (ValidationTools.isEmptyOrNull(welcome))
            return;

        welcomes = welcome;

        ArrayList<String> strings = new ArrayList<>();
        for (Welcome welcome1 : welcome) {
            strings.add(String.format("%1$s", "https://seminar.example/" + welcome1.getImage()));
        }

        slider.setAdapter(new BaseSliderAdapter(WelcomeActivity.this, strings));

    }


    private void initViews() {
        slider = findViewById(R.id.slider);
        btn_web = findViewById(R.id.txt_web);
        btn_next = findViewById(R.id.btn_next);
        txt_description = findViewById(R.id.txt_description);
        txt_title = findViewById(R.id.txt_title);

        btn_web.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        slider.setIndicatorStyle(0);
        slider.setAnimateIndicators(true);
        slider.setSlideChangeListener(new OnSlideChangeListener() {
            @Override
            public void onSlideChange(int currentPosition) {
                // Relies on welcomes already being set, which holds here because setupSliders
                // assigns it before setting the adapter.
                Welcome welcome = welcomes.get(currentPosition);

                txt_title.setText(welcome.getTitle());
                txt_description.setText(welcome.getContent());
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_web:
                url = "http://seminar.example";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.btn_next:
                if (slider.getAdapter() != null) {
                    // With 3 slides, Next moves from position 0 to 1 and from 1 to 2; at position
                    // 2, which equals the count minus 1, it opens PrimaryActivity instead.
                    if (slider.selectedSlidePosition < slider.getAdapter().getItemCount() - 1) {
                        slider.setSelectedSlide(slider.selectedSlidePosition + 1);
                    } else {
                        Intent intent1 = new Intent(WelcomeActivity.this, PrimaryActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                } else {
                    Intent intent1 = new Intent(WelcomeActivity.this, PrimaryActivity.class);
                    startActivity(intent1);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
         // This only hands off to the default Back behaviour.
         super.onBackPressed();
    }
}
