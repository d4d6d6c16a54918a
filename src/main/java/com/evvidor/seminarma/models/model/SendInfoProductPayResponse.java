/*
 * Error-aware response carrying one link string, read through getLink.
 */
package com.evvidor.seminarma.models.model;

public class SendInfoProductPayResponse extends ErrorFile {
    private String link;

    public String getLink() {
        return link;
    }
}
