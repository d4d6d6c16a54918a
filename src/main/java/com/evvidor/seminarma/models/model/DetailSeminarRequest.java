/*
 * Write-only request naming a user by int id and string uid and a seminar by int sid.
 */
package com.evvidor.seminarma.models.model;

public class DetailSeminarRequest {
    private int id;
    private String uid;
    private int sid;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
