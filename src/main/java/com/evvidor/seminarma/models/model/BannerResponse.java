/*
 * Wraps a list of Banner objects on top of ErrorFile.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class BannerResponse extends ErrorFile {
    /**
     * The accessors use a plural name, but field-based mapping such as Gson's matches the key
     * banner.
     */
    private ArrayList<Banner> banner;

    public ArrayList<Banner> getBanners() {
        return banner;
    }

    public void setBanners(ArrayList<Banner> banner) {
        this.banner = banner;
    }
}
