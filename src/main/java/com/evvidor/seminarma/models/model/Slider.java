/*
 * Read-only slide: an image URL and a plain URL as strings, plus an int course id and an int
 * course type.
 */
package com.evvidor.seminarma.models.model;

public class Slider {
    private String imageUrl;
    private int courseId;
    private int typeCourse;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getTypeCourse() {
        return typeCourse;
    }

    public String getUrl() {
        return url;
    }
}
