/*
 * Read-only address record, except for checked, which is the only field with a setter.
 */
package com.evvidor.seminarma.models.model;

public class Address {
    private int id;
    private String adrress;
    private String name;
    private String phone;
    private String mobile;
    private String state;
    private String city;
    /**
     * Starts false and changes only through setChecked, so an address can be marked locally
     * without touching its other fields.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getAdrress() {
        return adrress;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
