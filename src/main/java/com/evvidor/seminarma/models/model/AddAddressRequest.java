/*
 * Write-only holder for the data of a new address. It has setters for all nine fields and no
 * getters, so values cannot be read back through this class. The city id, state id and postal code
 * are strings, while id is an int.
 */
package com.evvidor.seminarma.models.model;

public class AddAddressRequest {
    /**
     * Stays 0 unless setId is called; each string field stays null the same way until its setter
     * runs.
     */
    private int id;
    private String uid;
    private String adrress;
    private String location_city_id;
    private String location_state_id;
    private String mobile;
    private String phone;
    private String name;
    private String postal_code;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAdrress(String adrress) {
        this.adrress = adrress;
    }

    public void setLocation_city_id(String location_city_id) {
        this.location_city_id = location_city_id;
    }

    public void setLocation_state_id(String location_state_id) {
        this.location_state_id = location_state_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }
}
