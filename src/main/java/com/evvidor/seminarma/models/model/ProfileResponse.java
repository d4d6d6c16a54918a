/*
 * Carries a User and an int course count on top of ErrorFile.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.GsonBuilder;

public class ProfileResponse extends ErrorFile {

    private User user;
    private int courses_number;


    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Builds a fresh default Gson on each call, which writes inherited fields too and leaves
        // out null fields.
        return new GsonBuilder().create().toJson(this);
    }


    public int getCourses_number() {
        return courses_number;
    }

    public void setCourses_number(int courses_number) {
        this.courses_number = courses_number;
    }
}
