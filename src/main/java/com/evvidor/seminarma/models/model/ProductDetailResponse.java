/*
 * Maps a product detail payload onto ErrorFile: a Detail, gallery and comment lists, and a
 * Product.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductDetailResponse extends ErrorFile {
    @SerializedName("detail")
    @Expose
    private Detail detail;
    /**
     * The Java field is named gallery, but the annotation still matches the key gallary. Changing
     * that value would stop this list from filling.
     */
    @SerializedName("gallary")
    @Expose
    private ArrayList<Gallary> gallery;
    @SerializedName("comment")
    @Expose
    private ArrayList<Comment> comment;
    /**
     * The product field nests further: Product holds customeFields, and each entry there holds the
     * object found under key "1".
     */
    @SerializedName("product")
    @Expose
    private Product product;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public ArrayList<Gallary> getGallery() {
        return gallery;
    }

    public void setGallery(ArrayList<Gallary> gallery) {
        this.gallery = gallery;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
