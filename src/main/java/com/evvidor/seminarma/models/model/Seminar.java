/*
 * Read-only seminar record: name, start date, address and description, all held as strings, the
 * date included, with no parsing.
 */
package com.evvidor.seminarma.models.model;

public class Seminar {
    private String name;
    private String start_date;
    private String address;
    private String discription;

    public String getName() {
        return name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getAddress() {
        return address;
    }

    public String getDiscription() {
        return discription;
    }
}
