/*
 * Write-only request with the user's int id, string uid, and the money amount as a string.
 */
package com.evvidor.seminarma.models.model;

public class CheckOutRequest {
    private int id;
    private String uid;
    private String money;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
