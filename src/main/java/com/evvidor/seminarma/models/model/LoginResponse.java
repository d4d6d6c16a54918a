package com.evvidor.seminarma.models.model;

public class LoginResponse extends ErrorFile {
    /**
     * The key is the accessor's name less "is": "tRegistered".
     */
    private boolean tRegistered;
    private User user;

    public boolean istRegistered() {
        return tRegistered;
    }

    public User getUser() {
        return user;
    }
}
