package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class AllCourseResponse extends ErrorFile {
    private ArrayList<Course> courseList;
    private String page;
    /**
     * The key is "sliders", as in SubCategoryRequest, which has the same singular accessor.
     */
    private ArrayList<Slider> sliders;

    public ArrayList<Course> getCourseList() {
        return courseList;
    }

    public String getPage() {
        return page;
    }

    public ArrayList<Slider> getSlider() {
        return sliders;
    }
}
