/*
 * Error-aware page of courses with a page marker and sliders; unlike AllCourseResponse, its slider
 * getter is named getSliders.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class DaynamicLinkResponse extends ErrorFile {
    private ArrayList<Course> courseList;
    private String page;
    private ArrayList<Slider> sliders;

    public ArrayList<Course> getCourseList() {
        return courseList;
    }

    public String getPage() {
        return page;
    }

    public ArrayList<Slider> getSliders() {
        return sliders;
    }
}
