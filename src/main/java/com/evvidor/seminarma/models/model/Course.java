/*
 * Read-only course record: int id and type, display text, a nested Master holding a profile
 * picture, dates and price as strings, and two flags read through isSubscriptions and isBuy.
 */
package com.evvidor.seminarma.models.model;

public class Course {
    private int id;
    private int type;
    private String name;
    private String thumbnail;
    private String time;
    private String episode_number;
    /**
     * No code here sets it, so it is null until filled from outside; check it before calling
     * getProfilePic on it.
     */
    private Master master;
    private String publish_date;
    private String modified_date;
    private String discription;
    private String price;
    /**
     * Both this flag and buy default to false.
     */
    private boolean subscriptions;
    private boolean buy;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTime() {
        return time;
    }

    public String getEpisode_number() {
        return episode_number;
    }

    public Master getMaster() {
        return master;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getModified_date() {
        return modified_date;
    }

    public String getDiscription() {
        return discription;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSubscriptions() {
        return subscriptions;
    }

    public boolean isBuy() {
        return buy;
    }
}
