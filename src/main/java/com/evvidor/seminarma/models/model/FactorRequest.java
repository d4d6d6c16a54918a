/*
 * Write-only request naming the user by int id and string uid, with the page to fetch as a string.
 */
package com.evvidor.seminarma.models.model;

public class FactorRequest {
    private int id;
    private String uid;
    private String page;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
