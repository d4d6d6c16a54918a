package com.evvidor.seminarma.models.model;

public class Factor {
    private String title;
    private String date;
    private String price;
    private int state;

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
}
