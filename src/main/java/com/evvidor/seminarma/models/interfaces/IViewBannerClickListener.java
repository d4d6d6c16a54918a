/*
 * Callback receiving the Banner a user clicked.
 */
package com.evvidor.seminarma.models.interfaces;

import com.evvidor.seminarma.models.model.Banner;

public interface IViewBannerClickListener {
    void onClickBanner(Banner banner);
}
