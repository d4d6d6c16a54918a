/*
 * Serializable file entry: a title, a File, an int icon and a subtitle, plus a type that is stored
 * upper-cased by setExt and read back through getType.
 */
package com.evvidor.seminarma.models.model;

import java.io.File;
import java.io.Serializable;

public class Document implements Serializable {
    private String title;
    /**
     * java.io.File is Serializable and holds only the path, so the entry can be serialized without
     * reading the file itself.
     */
    private File file;
    private int icon;
    private String subTitle;
    /**
     * The extension given to setExt, upper-cased, as the callers compare it with "APK", "PDF",
     * "MP4" and "MP3".
     */
    private String type;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * ext must not be null, as toUpperCase is called on it; for example "pdf" is stored as "PDF",
     * and getType returns null until this runs.
     */
    public void setExt(String ext) {
        this.type = ext.toUpperCase();
    }

    public String getType() {
        return type;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
