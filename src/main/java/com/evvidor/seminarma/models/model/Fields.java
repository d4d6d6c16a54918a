/*
 * Binds three numeric JSON keys, "7", "11" and "12", to Field objects exposed as field_1, field_2
 * and field_3.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fields {

    /**
     * The Java names count from 1 to 3, but the keys are 7, 11 and 12. Only the SerializedName
     * values decide which key fills each field, so changing one rewires that field.
     */
    @SerializedName("7")
    @Expose
    private Field field_1;
    @SerializedName("11")
    @Expose
    private Field field_2;
    @SerializedName("12")
    @Expose
    private Field field_3;

    public Field getField_1() {
        return field_1;
    }

    public void setField_1(Field field_1) {
        this.field_1 = field_1;
    }

    public Field getField_2() {
        return field_2;
    }

    public void setField_2(Field field_2) {
        this.field_2 = field_2;
    }

    public Field getField_3() {
        return field_3;
    }

    public void setField_3(Field field_3) {
        this.field_3 = field_3;
    }
}
