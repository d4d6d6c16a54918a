/*
 * Holds a category id and a page number, both as strings, with setters only.
 */
package com.evvidor.seminarma.models.model;

public class AllCourseRequest {
    private String cid;
    private String page;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
