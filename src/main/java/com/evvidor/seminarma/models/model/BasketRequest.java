/*
 * Write-only set of values for a basket call: the user ids, platform, quantity, a confirm int, an
 * item id and a type code.
 */
package com.evvidor.seminarma.models.model;

public class BasketRequest {
    /**
     * An int here, while every other request class in this package with a uid field holds it as a
     * String.
     */
    private int uid;
    private String uuid;
    private String platform;
    private String quantity;
    private int confirm;
    private int id;
    private int type;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
