/*
 * Feeds a list of image strings to the slider. The slide count equals the list size, and each
 * slide is bound with the string at its position. A null or empty list gives no slides.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;

import com.evvidor.seminarma.others.component.bannerslider.adapters.SliderAdapter;
import com.evvidor.seminarma.others.component.bannerslider.viewholder.ImageSlideViewHolder;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class BaseSliderAdapter extends SliderAdapter {

    private final Context context;
    private final ArrayList<String> images;

    public BaseSliderAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0, so onBindImageSlide is not asked for a slide.
        return ValidationTools.isEmptyOrNull(images) ? 0 : images.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        if (ValidationTools.isEmptyOrNull(images)) {
            return;
        }
        // The string is passed through unchanged; ImageSlideViewHolder decides how to load it.
        String image = images.get(position);
        imageSlideViewHolder.bindImageSlide(image);
    }
}
