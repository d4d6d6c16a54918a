/*
 * Write-only request holding the user's id and uid plus a card number and a shaba value, all
 * strings except id.
 */
package com.evvidor.seminarma.models.model;

public class CardInfoRequest {
    private int id;
    private String uid;
    private String number;
    private String shaba;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setShaba(String shaba) {
        this.shaba = shaba;
    }
}
