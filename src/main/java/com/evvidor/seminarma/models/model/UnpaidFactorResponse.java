/*
 * Adds to ErrorFile a list of unpaid Factor entries and page and total strings, readable only
 * through getters.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class UnpaidFactorResponse extends ErrorFile {
    private ArrayList<Factor> unPaid;
    private String page;
    private String total;

    public ArrayList<Factor> getUnPaid() {
        return unPaid;
    }

    public String getPage() {
        return page;
    }

    public String getTotal() {
        return total;
    }
}
