/*
 * One basket line with id, name and price, all held as strings and read-only.
 */
package com.evvidor.seminarma.models.model;

public class Basket {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
