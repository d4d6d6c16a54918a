/*
 * Write-only pair of a phone number and an SMS code; nothing here reads them back.
 */
package com.evvidor.seminarma.models.model;

public class Verification {
    private String phoneNumber;
    private String smsCode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
