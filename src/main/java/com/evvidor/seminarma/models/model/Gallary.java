package com.evvidor.seminarma.models.model;

import com.evvidor.seminarma.models.enums.GallaryType;

import java.io.Serializable;

/**
 * Serializable gallery item with a link, thumbnail and name. Its type is stored as an Integer code
 * and passed in and out as a GallaryType.
 */
public class Gallary implements Serializable {
    private String link;
    private String thumbnail;
    private String name;
    /**
     * The GallaryType code (1 Image, 2 Video, 3 Audio); a missing or unknown code gives no type.
     */
    private Integer fileType;

    public Gallary() {
    }

    public Gallary(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GallaryType getFileType() {
        return GallaryType.forValue(fileType);
    }

    /**
     * fileType must not be null, since getValue is called on it; for that reason this setter
     * cannot clear the stored code.
     */
    public void setFileType(GallaryType fileType) {
        this.fileType = fileType.getValue();
    }
}
