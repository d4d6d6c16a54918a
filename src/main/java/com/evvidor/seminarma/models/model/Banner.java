/*
 * An image URL paired with a target URL, both read-only here.
 */
package com.evvidor.seminarma.models.model;

public class Banner {
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
