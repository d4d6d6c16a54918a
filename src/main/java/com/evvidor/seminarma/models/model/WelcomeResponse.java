/*
 * Carries a list of Welcome entries on top of ErrorFile with a getter only. toString renders the
 * object as JSON through a default Gson.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class WelcomeResponse extends ErrorFile {
    private ArrayList<Welcome> welcome;


    public ArrayList<Welcome> getWelcome() {
        return welcome;
    }


    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this);
    }


}
