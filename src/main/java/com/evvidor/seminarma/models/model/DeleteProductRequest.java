/*
 * Write-only request naming the user by id and uid; the item to delete is given as a string
 * delete_id.
 */
package com.evvidor.seminarma.models.model;

public class DeleteProductRequest {
    private int id;
    private String uid;
    private String delete_id;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDelete_id(String delete_id) {
        this.delete_id = delete_id;
    }
}
