/*
 * Carries a list of Factor objects, a page marker kept as a string, and an int total, on top of
 * ErrorFile.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class AllFactorResponse extends ErrorFile {
    private ArrayList<Factor> allFactors;
    private String page;
    private int total;


    public ArrayList<Factor> getAllFactors() {
        return allFactors;
    }

    public void setAllFactors(ArrayList<Factor> allFactors) {
        this.allFactors = allFactors;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * The accessors for total are named getTotal_success_factor and setTotal_success_factor, but
     * Gson still reads and writes the field under the key total.
     */
    public int getTotal_success_factor(){ return total; }

    public void setTotal_success_factor(int total){ this.total = total; }

}
