/*
 * Carries one User on top of ErrorFile with a getter only. toString renders the object as JSON.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.GsonBuilder;

public class VerificationResponse extends ErrorFile {

    private User user;

    public User getUser() {
        return user;
    }


    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this);
    }
}
