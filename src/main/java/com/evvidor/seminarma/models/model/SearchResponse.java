/*
 * Error-aware response carrying the courses a search returned.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class SearchResponse extends ErrorFile {
    private ArrayList<Course> courses;

    public ArrayList<Course> getCourses() {
        return courses;
    }
}
