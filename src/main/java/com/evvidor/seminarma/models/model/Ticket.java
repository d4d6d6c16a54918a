package com.evvidor.seminarma.models.model;

import java.io.Serializable;

/**
 * Serializable ticket with a string id, title, price and cart_id; res and count are ints that can
 * be changed locally through their setters.
 */
public class Ticket implements Serializable {
    private String id;
    private String title;
    private String price;
    private int res;
    private String cart_id;
    private int count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getCart_id() {
        return cart_id;
    }

    public int getCount() {
        return count;
    }

    /**
     * Nothing here bounds count, so a negative or very large value is stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
