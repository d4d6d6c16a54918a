/*
 * Error-aware basket state: the product lines and tickets as lists, flags that tell whether each
 * kind is present, an item count, and totals held as strings.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class BasketResponse extends ErrorFile {
    private int number;
    private ArrayList<Basket> product;
    /**
     * The flags are separate from the lists, so presence can be read without touching product or
     * ticket, which stay null unless filled from outside.
     */
    private boolean have_product;
    private boolean have_seminar;
    private ArrayList<Ticket> ticket;
    /**
     * total, need and their _hidden twins are all strings, so any arithmetic on them needs parsing
     * first.
     */
    private String total;
    private String user;
    private String need;
    private String need_hidden;
    private String total_hidden;

    public int getNumber() {
        return number;
    }

    public ArrayList<Basket> getProduct() {
        return product;
    }

    public boolean isHave_product() {
        return have_product;
    }

    public boolean isHave_seminar() {
        return have_seminar;
    }

    public ArrayList<Ticket> getTicket() {
        return ticket;
    }

    public String getTotal() {
        return total;
    }

    public String getUser() {
        return user;
    }

    public String getNeed() {
        return need;
    }

    public String getNeed_hidden() {
        return need_hidden;
    }

    public String getTotal_hidden() {
        return total_hidden;
    }
}
