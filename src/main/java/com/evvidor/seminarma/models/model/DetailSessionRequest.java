/*
 * Write-only request naming a user by int id and string uid and an item by int eid.
 */
package com.evvidor.seminarma.models.model;

public class DetailSessionRequest {
    private int id;
    private String uid;
    private int eid;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }
}
