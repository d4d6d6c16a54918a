/*
 * Holds three ints: newsletter, notification, and a user id mapped from the key user_id. toString
 * renders them as JSON through a default Gson.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class Settings {
    /**
     * Because these are primitive ints, each reads 0 when its key is absent, so a missing value
     * and an explicit 0 look the same.
     */
    private int newsletter;
    private int notification;
    @SerializedName("user_id")
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public int getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(int newsletter) {
        this.newsletter = newsletter;
    }

    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this);
    }
}
