/*
 * Adds one string field, unRead, on top of ErrorFile, kept as text rather than a number.
 */
package com.evvidor.seminarma.models.model;

public class PostNotificationResponse extends ErrorFile {

    private String unRead;

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }
}
