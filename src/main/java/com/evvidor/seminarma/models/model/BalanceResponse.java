/*
 * Error-aware response, through ErrorFile, that carries one User object.
 */
package com.evvidor.seminarma.models.model;

public class BalanceResponse extends ErrorFile {
    private User user;

    public User getUser() {
        return user;
    }
}
