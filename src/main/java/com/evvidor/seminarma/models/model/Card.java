/*
 * Holds two strings, number and shaba, each with a plain getter and setter and no checks.
 */
package com.evvidor.seminarma.models.model;

public class Card {
    private String number;
    private String shaba;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShaba() {
        return shaba;
    }

    public void setShaba(String shaba) {
        this.shaba = shaba;
    }
}
