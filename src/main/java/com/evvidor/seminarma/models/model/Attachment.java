/*
 * A name and a link, both strings, readable but with no setters.
 */
package com.evvidor.seminarma.models.model;

public class Attachment {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
