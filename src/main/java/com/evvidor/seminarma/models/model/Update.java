/*
 * Read-only record of a version string, its content, an int fource and a link, each exposed by a
 * getter with no setters.
 */
package com.evvidor.seminarma.models.model;

public class Update {
    private String version;
    private String content;
    private int fource;
    private String link;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public int getFource() {
        return fource;
    }

    public String getLink() {
        return link;
    }
}
