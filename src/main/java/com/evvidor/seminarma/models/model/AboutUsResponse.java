/*
 * Holds two string fields, about and tlgSupport, on top of ErrorFile. Each has a plain getter and
 * setter with no checks.
 */
package com.evvidor.seminarma.models.model;

public class AboutUsResponse extends ErrorFile {
    private String about;
    private String tlgSupport;

    public String getTlgSupport() {
        return tlgSupport;
    }

    public void setTlgSupport(String tlgSupport) {
        this.tlgSupport = tlgSupport;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}
