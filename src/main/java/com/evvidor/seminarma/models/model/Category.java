/*
 * Read-only category record with a string id, name and thumbnail URL, plus a parent flag read
 * through isParent.
 */
package com.evvidor.seminarma.models.model;

public class Category {
    private String id;
    private String name;
    private String thumbnailUrl;
    private boolean parent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isParent() {
        return parent;
    }
}
