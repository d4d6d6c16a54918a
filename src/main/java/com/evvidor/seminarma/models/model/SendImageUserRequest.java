/*
 * Write-only request naming a user by int id and string uid, with a platform string alongside.
 */
package com.evvidor.seminarma.models.model;

public class SendImageUserRequest {
    private int id;
    private String uid;
    private String platform;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
