/*
 * Feeds banners to the image slider. It reports how many banners there are but hands each slide's
 * binding to an IBindImageSlide set through setBinder. Without a binder, slides are counted but
 * nothing is bound into them.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;

import com.evvidor.seminarma.models.interfaces.IBindImageSlide;
import com.evvidor.seminarma.models.model.Banner;
import com.evvidor.seminarma.others.component.bannerslider.adapters.SliderAdapter;
import com.evvidor.seminarma.others.component.bannerslider.viewholder.ImageSlideViewHolder;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class BannerAdapter extends SliderAdapter {

    private final Context context;
    private final ArrayList<Banner> banners;
    private IBindImageSlide iBindImageSlide;

    public BannerAdapter(Context context, ArrayList<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public BannerAdapter setBinder(IBindImageSlide iBindImageSlide) {
        this.iBindImageSlide = iBindImageSlide;
        return this;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so the slider shows no slides.
        return ValidationTools.isEmptyOrNull(banners) ? 0 : banners.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        if (ValidationTools.isEmptyOrNull(banners)) {
            return;
        }

        // The binder receives only the position and holder, so it must find the matching banner
        // itself, in its own copy of the list.
        if (iBindImageSlide != null) {
            iBindImageSlide.onBindImageSlide(position,imageSlideViewHolder);
        }

    }
}
