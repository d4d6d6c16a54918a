/*
 * A LinearLayout section that fetches banners for a ViewModel and shows them in a Slider. Each
 * constructor calls build, which inflates the layout, hides the title and starts a GET for the
 * model's link parsed as BannerResponse. On a non-null response setupBanners builds a
 * BannerAdapter whose binder loads each image with Glide, and wires slide clicks to the
 * IViewBannerClickListener. The request is asynchronous, so setListener can follow construction;
 * the listener is read only when a slide is clicked. A failed request or null response leaves the
 * slider without an adapter.
 */
package com.evvidor.seminarma.views.cells;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.interfaces.IBindImageSlide;
import com.evvidor.seminarma.models.interfaces.IViewBannerClickListener;
import com.evvidor.seminarma.models.model.Banner;
import com.evvidor.seminarma.models.model.BannerResponse;
import com.evvidor.seminarma.models.model.ViewModel;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideClickListener;
import com.evvidor.seminarma.others.component.bannerslider.viewholder.ImageSlideViewHolder;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.BannerAdapter;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class BannerSlider extends LinearLayout implements View.OnClickListener {
    private Slider slider;
    private TextView txt_title;
    private Context context;
    /**
     * Null until setListener; slide clicks before then are dropped.
     */
    private IViewBannerClickListener listener;

    public BannerSlider(Context context, ViewModel viewModel) {
        super(context);
        build(context, viewModel);
    }

    public BannerSlider(Context context, @Nullable AttributeSet attrs, ViewModel viewModel) {
        super(context, attrs);
        build(context, viewModel);
    }

    public BannerSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr, ViewModel viewModel) {
        super(context, attrs, defStyleAttr);
        build(context, viewModel);
    }

    /**
     * Inflation must come before initViews, since findViewById only finds children once the layout
     * is inflated into this view.
     */
    private void build(Context context, ViewModel viewModel) {
        LayoutInflater.from(context).inflate(R.layout.banner_slider, this);
        // Fills its parent in both directions.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
        getBanners(viewModel);
        this.context = context;
    }

    private void getBanners(ViewModel viewModel) {
        // Logs the request URL, built by putting the model's link in place of %1$s; toJson wraps
        // it in quotes.
        FileLog.i(new GsonBuilder().create().toJson(String.format("https://seminar-host.example/%1$s", viewModel.getLink())));
        // The "Banner" tag groups these requests in AndroidNetworking so they can be cancelled
        // together by tag.
        AndroidNetworking.get(String.format("https://seminar-host.example/%1$s", viewModel.getLink())).setTag("Banner").setPriority(Priority.MEDIUM).build().getAsObject(BannerResponse.class, new ParsedRequestListener<BannerResponse>() {
            @Override
            public void onResponse(BannerResponse response) {
                // A null response leaves the slider empty with no error shown.
                if (response == null) {
                    return;
                }
                FileLog.i(new GsonBuilder().create().toJson(response));
                setupBanners(response.getBanners());
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    private void initViews() {
        slider = findViewById(R.id.slider);
        txt_title = findViewById(R.id.txt_title);
        // Hidden in every case; nothing in this class shows it again.
        txt_title.setVisibility(GONE);
    }

    public void setListener(IViewBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Public, so a caller can also supply banners directly. A null or empty list returns early,
     * leaving any earlier adapter in place. The binder and click listener index this same list, so
     * it must keep matching the adapter's positions.
     */
    public void setupBanners(final ArrayList<Banner> banners) {
        if (ValidationTools.isEmptyOrNull(banners)) return;
        BannerAdapter adapter = new BannerAdapter(getContext(), banners);
        adapter.setBinder(new IBindImageSlide() {
            @Override
            public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
                // FIT_CENTER scales each image to show it whole inside the slide, leaving bars
                // where the aspect ratios differ.
                imageSlideViewHolder.scaleType(ImageView.ScaleType.FIT_CENTER);
                Banner banner = banners.get(position);
                // Uses the context field, which build has assigned before any response can bind a
                // slide.
                Glide.with(context).load(banner.getImageUrl()).into(imageSlideViewHolder.imageView);
            }
        });
        slider.setAdapter(adapter);
        slider.hideIndicators();
        slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                // Maps the clicked slide back to its Banner through the list the adapter was built
                // from.
                if (listener != null)
                    listener.onClickBanner(banners.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
