/*
 * Login data. Password and phone number can be both set and read, passwordRepeat can only be set,
 * and email can only be read.
 */
package com.evvidor.seminarma.models.model;

public class Login {
    private String password;
    private String passwordRepeat;
    private String phoneNumber;
    /**
     * No setter exists, so email stays null unless filled from outside.
     */
    private String email;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordRepeat(String passwordRepeat) {
        this.passwordRepeat = passwordRepeat;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }
}
