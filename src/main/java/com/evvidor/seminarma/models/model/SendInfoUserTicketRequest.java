/*
 * Write-only ticket holder data: name, phone and mobile, plus the cart_id of the ticket they
 * belong to, all strings.
 */
package com.evvidor.seminarma.models.model;

public class SendInfoUserTicketRequest {
    private String name;
    private String phone;
    private String mobile;
    private String cart_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }
}
