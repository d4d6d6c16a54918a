/*
 * Shows the about screen. onCreateView inflates the layout, binds the views and their click
 * listener, and sets the title. It then posts a request whose parsed response fills the about text
 * or a no-results message; a failed request opens an alert dialog. onClick branches on the tapped
 * view's id to open the terms page or a developer site in a browser, the dialer with a fixed
 * number, or a Telegram link. The request callback shares only the bound views and url_tlg_support
 * with the rest of the class.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.AboutUsResponse;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup btn_rols;
    private TextView btn_support_link;
    private TextView btn_telegram_link;
    private TextView btn_gholizade_link;
    private TextView txt_about_us;
    private ImageView img_about;
    protected DialogBuilder dialogBuilder;
    /**
     * Filled from the response's Telegram support value only when the about text is present; it
     * stays null when the response is null, the text is empty or the request fails.
     */
    private String url_tlg_support;

    /**
     * Takes no arguments, so the fragment needs no bundle or field setup before it is shown.
     */
    public static AboutUsFragment instance() {
        return new AboutUsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are dropped; the next line sets
        // MATCH_PARENT for width and height.
        View view = inflater.inflate(R.layout.fragment_about_us, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        updateTitle("درباره ما");
        // Runs after initViews because the asynchronous callbacks write into txt_about_us, which
        // must already be bound.
        getInfo();


        return view;
    }

    private void getInfo() {

        // Posts with no body; the tag identifies this request within AndroidNetworking, for
        // example so it can be cancelled by tag.
        AndroidNetworking.post(String.format("https://seminar-site.example/%1$s", "api/index/aboutMobile"))
                .setTag("TAG_GET_INFO")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AboutUsResponse.class, new ParsedRequestListener<AboutUsResponse>() {
                    @Override
                    public void onResponse(AboutUsResponse response) {
                        // A null response and an empty about text are handled the same way, and
                        // url_tlg_support is then left untouched.
                        if (response == null || ValidationTools.isEmptyOrNull(response.getAbout())) {
                            txt_about_us.setText(R.string.no_results_found);

                            return;
                        }


                        txt_about_us.setText(response.getAbout());
                        url_tlg_support=response.getTlgSupport();

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Any request or parse failure ends here with a fixed Persian server-error
                        // message.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    private void initViews(View view) {
        btn_rols = view.findViewById(R.id.btn_rols);
        btn_support_link = view.findViewById(R.id.btn_support);
        btn_telegram_link = view.findViewById(R.id.btn_telegram);
        btn_gholizade_link = view.findViewById(R.id.btn_gholizade_link);
        txt_about_us = view.findViewById(R.id.txt_about_us);
        img_about = view.findViewById(R.id.img_about);
        // Glide is bound to this fragment, so the image load follows the fragment's lifecycle.
        Glide.with(this).load(R.drawable.img_parisa).into(img_about);
        // All four views share this fragment as their listener, and onClick tells them apart by
        // id.
        btn_gholizade_link.setOnClickListener(this);
        btn_telegram_link.setOnClickListener(this);
        btn_support_link.setOnClickListener(this);
        btn_rols.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rols:

                String url = String.format("https://seminar-site.example/%1$s", "page/terms");
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);

                break;
            case R.id.btn_support:

                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Uri number = Uri.parse("tel:00000000000");
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);

                break;
            case R.id.btn_gholizade_link:
                String url_Support = "http://developer-site.example";
                Intent browserIntent_support = new Intent(Intent.ACTION_VIEW, Uri.parse(url_Support));
                startActivity(browserIntent_support);

                break;

            case R.id.btn_telegram:

                String url_tlg = new StringBuilder().append("http://").append("telegram.me/example_support").toString();
                Intent browserIntent_tlg = new Intent(Intent.ACTION_VIEW, Uri.parse(url_tlg));
                startActivity(browserIntent_tlg);

                break;
        }
    }


}
