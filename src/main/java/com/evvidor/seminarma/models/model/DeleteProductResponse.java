/*
 * Error-aware response with basket totals: the same five string fields that BasketResponse
 * carries, without the lists or flags.
 */
package com.evvidor.seminarma.models.model;

public class DeleteProductResponse extends ErrorFile {
    private String total;
    private String user;
    private String need;
    private String need_hidden;
    private String total_hidden;

    public String getTotal() {
        return total;
    }

    public String getUser() {
        return user;
    }

    public String getNeed() {
        return need;
    }

    public String getNeed_hidden() {
        return need_hidden;
    }

    public String getTotal_hidden() {
        return total_hidden;
    }
}
