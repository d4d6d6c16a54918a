package com.evvidor.seminarma.others.component.bannerslider.event;

/**
 * Told the position of a tapped slide.
 */
public interface OnSlideClickListener {
    void onSlideClick(int position);
}
