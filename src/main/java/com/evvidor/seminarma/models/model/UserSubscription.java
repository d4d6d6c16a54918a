/*
 * Holds a single int day count, read only through getDays.
 */
package com.evvidor.seminarma.models.model;

public class UserSubscription {
    private int days;

    public int getDays() {
        return days;
    }
}
