/*
 * Read-only set of an image string, a title and content, each with its getter.
 */
package com.evvidor.seminarma.models.model;

public class Welcome {
    private String image;
    private String title;
    private String content;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
