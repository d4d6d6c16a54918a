/*
 * Error-aware response carrying the list of Payment options.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class PaymentGateWayResponse extends ErrorFile {
    private ArrayList<Payment> payment;

    public ArrayList<Payment> getPayment() {
        return payment;
    }
}
