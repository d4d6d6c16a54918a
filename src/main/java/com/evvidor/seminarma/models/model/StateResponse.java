/*
 * Wraps a list of State entries on top of ErrorFile, read from the key location.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class StateResponse extends ErrorFile {

    private ArrayList<State> location;

    public ArrayList<State> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<State> location) {
        this.location = location;
    }
}
