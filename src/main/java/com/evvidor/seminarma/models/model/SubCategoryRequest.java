/*
 * Holds a parent_id string and a list of Slider objects. The field is named sliders, but its
 * accessors are getSlider and setSlider.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class SubCategoryRequest {

    private String parent_id;
    private ArrayList<Slider> sliders;

    public ArrayList<Slider> getSlider() {
        return sliders;
    }

    public void setSlider(ArrayList<Slider> sliders) {
        this.sliders = sliders;
    }

   public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
