/*
 * Read-only notification record: a string id, date, title and description, and an int state code.
 */
package com.evvidor.seminarma.models.model;

public class Notification {
    private String id;
    private int state;
    private String date;
    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
