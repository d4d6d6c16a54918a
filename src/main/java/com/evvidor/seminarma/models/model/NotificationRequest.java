/*
 * Write-only request naming a user by int id and string uid and a notification by int nid.
 */
package com.evvidor.seminarma.models.model;

public class NotificationRequest {
    private int id;
    private String uid;
    private int nid;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }
}
