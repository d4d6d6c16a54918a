/*
 * Write-only request naming a user by int id and string uid and a course by int cid.
 */
package com.evvidor.seminarma.models.model;

public class CourseDetailRequest {
    private int id;
    private String uid;
    private int cid;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
