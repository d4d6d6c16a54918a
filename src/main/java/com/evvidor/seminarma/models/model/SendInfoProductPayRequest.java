/*
 * Write-only payment request: the user's id and uid, the pay type, the address id and the price.
 */
package com.evvidor.seminarma.models.model;

public class SendInfoProductPayRequest {
    private int id;
    private String uid;
    private int payType;
    private int addressId;
    /**
     * price is an int here, unlike the string prices in the response classes, so callers convert
     * before setting it.
     */
    private int price;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
