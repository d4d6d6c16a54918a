/*
 * Collects an id, uid, platform, first and last name and a password through setters. Only the two
 * names have getters, so the id, uid, platform and password are written here but never read back
 * by this class.
 */
package com.evvidor.seminarma.models.model;

public class UpdateProfileRequest {
    private int id;
    private String uid;
    private String platform;
    private String first_name;
    private String last_name;
    private String password;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
