/*
 * Read-only record of a title, a date, a price and a link, all strings, with an int state code.
 */
package com.evvidor.seminarma.models.model;

public class Factor {
    private String title;
    private String date;
    private String price;
    private int state;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public String getLink() {
        return link;
    }
}
