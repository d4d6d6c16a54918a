package com.evvidor.seminarma.others.component.bannerslider.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Holds the ImageView of one slide; the Slider creates one for each page.
 */
public class ImageSlideViewHolder {

    public ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String imageUrl) {
        Glide.with(imageView).load(imageUrl).into(imageView);
    }

    public void scaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }
}
