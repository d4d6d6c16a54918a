/*
 * Wraps one Subscription object on top of ErrorFile, read from the key subscriptions. Despite the
 * plural key, it holds a single object, not a list.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferSubscriptionResponse extends ErrorFile {

    @SerializedName("subscriptions")
    @Expose
    private Subscription subscriptions;


    public Subscription getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(Subscription subscription) {
        this.subscriptions = subscription;
    }
}
