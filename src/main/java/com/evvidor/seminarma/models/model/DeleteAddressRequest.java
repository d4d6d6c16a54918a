/*
 * Write-only request naming the user by id and uid and the address to delete by its int addressId.
 */
package com.evvidor.seminarma.models.model;

public class DeleteAddressRequest {
    private int id;
    private String uid;
    private int addressId;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }
}
