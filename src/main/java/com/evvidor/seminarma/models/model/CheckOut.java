/*
 * Read-only record of one checkout: price and date as strings and an int state code.
 */
package com.evvidor.seminarma.models.model;

public class CheckOut {
    private String price;
    private String date;
    private int state;

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    public int getState() {
        return state;
    }
}
