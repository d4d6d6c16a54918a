/*
 * One price and period pair, both strings, with no setters.
 */
package com.evvidor.seminarma.models.model;

public class Day {
    private String price;
    private String period;

    public String getPrice() {
        return price;
    }

    public String getPeriod() {
        return period;
    }
}
