/*
 * Pairs an id string with an int res; both are set only by the constructor and never read here.
 */
package com.evvidor.seminarma.models.model;

public class TicketCounter {
    private String id;
    private int res;

    public TicketCounter(String id, int res) {
        this.id = id;
        this.res = res;
    }
}
