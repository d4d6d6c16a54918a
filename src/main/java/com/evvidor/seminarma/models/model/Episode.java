/*
 * Read-only episode record with a string id, name, times and display price, plus a buy flag read
 * through getBuy.
 */
package com.evvidor.seminarma.models.model;

public class Episode {
    private String id;
    private String name;
    private String time;
    private String timeTitle;
    private String price;
    /**
     * An int beside the string price, so prices can be compared or summed without parsing.
     */
    private int priceMain;
    private boolean buy;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceMain() {
        return priceMain;
    }

    public boolean getBuy() {
        return buy;
    }
}
