package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class CategoryResponse extends ErrorFile {
    private ArrayList<Category> categories;
    /**
     * The key is "sliders", as in SubCategoryRequest, which has the same singular accessor.
     */
    private ArrayList<Slider> sliders;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Slider> getSlider() {
        return sliders;
    }
}
