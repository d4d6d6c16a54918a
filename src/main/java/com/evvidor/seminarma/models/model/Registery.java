/*
 * Sign-up data holder with eight string fields: first name, last name and mobile can be set and
 * read, and the rest can only be set.
 */
package com.evvidor.seminarma.models.model;

public class Registery {
    private String firstName;
    private String lastName;
    private String mobile;
    private String email;
    /**
     * email, password, passwordRepeat, reagent and gender have no getters, so once set they cannot
     * be read back through this class; nothing here checks that password and passwordRepeat match.
     */
    private String password;
    private String passwordRepeat;
    private String reagent;
    private String gender;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordRepeat(String passwordRepeat) {
        this.passwordRepeat = passwordRepeat;
    }

    public void setReagent(String reagent) {
        this.reagent = reagent;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
