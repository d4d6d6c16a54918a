/*
 * Maps the customeFields key to a list of CustomeField entries. Each entry binds its JSON key "1"
 * to an AllFeilds object.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Product {

    @SerializedName("customeFields")
    @Expose
    private ArrayList<CustomeField> customeField;


    public ArrayList<CustomeField> getCustomeFields() {
        return customeField;
    }

    public void setCustomeFields(ArrayList<CustomeField> customeField) {
        this.customeField = customeField;
    }
}
