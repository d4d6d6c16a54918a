package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomeField {

    /**
     * This reads the object under JSON key "1", and the field name plays no part.
     */
    @SerializedName("1")
    @Expose
    private AllFeilds allFeilds;

    public AllFeilds getAllFeilds() {
        return allFeilds;
    }

    public void setAllFeilds(AllFeilds allFeilds) {
        this.allFeilds = allFeilds;
    }

}
