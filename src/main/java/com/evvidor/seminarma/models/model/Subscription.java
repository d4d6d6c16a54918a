/*
 * A list of Day price and period options with a description, all read-only.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class Subscription {
    private ArrayList<Day> days;
    private String discription;

    public ArrayList<Day> getDays() {
        return days;
    }

    public String getDiscription() {
        return discription;
    }
}
