/*
 * Carries one User on top of ErrorFile. toString renders the object to JSON through a default
 * Gson, inherited fields included.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.GsonBuilder;

public class RegisteryResponse extends ErrorFile {

    private User user;


    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this);
    }
}
