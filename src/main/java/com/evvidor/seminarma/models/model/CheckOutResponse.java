/*
 * Wraps a list of CheckOut entries on top of ErrorFile, exposed through one getter and one setter.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class CheckOutResponse extends ErrorFile {
    private ArrayList<CheckOut> checkOut;

    public ArrayList<CheckOut> getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(ArrayList<CheckOut> checkOut) {
        this.checkOut = checkOut;
    }
}
