/*
 * Write-only request naming a user by int id and string uid.
 */
package com.evvidor.seminarma.models.model;

public class MyCourseRequest {
    private int id;
    private String uid;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
