package com.evvidor.seminarma.others.component.bannerslider.adapters;

import com.evvidor.seminarma.others.component.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Source of a Slider's pages: how many there are, and how each page's image is bound.
 */
public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
