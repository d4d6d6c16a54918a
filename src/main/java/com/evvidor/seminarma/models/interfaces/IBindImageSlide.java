/*
 * Callback for filling an image slide view holder with the data at a given position.
 */
package com.evvidor.seminarma.models.interfaces;

import com.evvidor.seminarma.others.component.bannerslider.viewholder.ImageSlideViewHolder;

public interface IBindImageSlide {
    void onBindImageSlide(int position, ImageSlideViewHolder imageViewHolder);
}
