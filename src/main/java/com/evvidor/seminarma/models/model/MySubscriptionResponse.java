/*
 * Wraps the list of UserSubscription entries held under the key user_subscriptions on top of
 * ErrorFile.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MySubscriptionResponse extends ErrorFile {

    @SerializedName("user_subscriptions")
    @Expose
    private ArrayList<UserSubscription> userSubscriptions = null;

    public ArrayList<UserSubscription> getUserSubscriptions() {
        return userSubscriptions;
    }

    public void setUserSubscriptions(ArrayList<UserSubscription> userSubscriptions) {
        this.userSubscriptions = userSubscriptions;
    }

}
