/*
 * Write-only request naming a user by int id and string uid and a product by int product_id.
 */
package com.evvidor.seminarma.models.model;

public class ProductDetailRequest {
    private int id;
    private String uid;
    private int product_id;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
