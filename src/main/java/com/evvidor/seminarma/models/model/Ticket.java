package com.evvidor.seminarma.models.model;

public class Ticket {
    private String id;
    private String title;
    private String price;
    private int res;
    private String cart_id;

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
}
