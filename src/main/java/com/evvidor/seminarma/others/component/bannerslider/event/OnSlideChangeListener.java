package com.evvidor.seminarma.others.component.bannerslider.event;

/**
 * Told the position of the slide now on screen.
 */
public interface OnSlideChangeListener {
    void onSlideChange(int currentPosition);
}
