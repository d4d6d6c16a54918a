/*
 * Read-only item detail with a string id, name and description and two prices.
 */
package com.evvidor.seminarma.models.model;

public class Detail {
    private String id;
    private String name;
    private String discription;
    /**
     * Read through getHaveDiscount. price and finalPrice are separate strings, and nothing here
     * derives one from the other.
     */
    private boolean haveDiscount;
    private String price;
    private String finalPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscription() {
        return discription;
    }

    public boolean getHaveDiscount() {
        return haveDiscount;
    }

    public String getPrice() {
        return price;
    }

    public String getFinalPrice() {
        return finalPrice;
    }
}
