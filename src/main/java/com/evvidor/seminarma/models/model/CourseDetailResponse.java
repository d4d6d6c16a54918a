/*
 * Maps a course detail payload onto ErrorFile: one Course, an episode count, and lists of Gallary,
 * Episode and Comment entries. Each field is bound to an explicit JSON key through SerializedName.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseDetailResponse extends ErrorFile {
    @SerializedName("course")
    @Expose
    private Course course;
    @SerializedName("gallary")
    @Expose
    private ArrayList<Gallary> gallary;
    /**
     * The annotation links the snake_case key episode_number to the camelCase field. Because the
     * field is a boxed Integer, it stays null when the key is absent, where an int would read 0.
     */
    @SerializedName("episode_number")
    @Expose
    private Integer episodeNumber;
    @SerializedName("episode")
    @Expose
    private ArrayList<Episode> episode;
    @SerializedName("comment")
    @Expose
    private ArrayList<Comment> comment;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public ArrayList<Gallary> getGallary() {
        return gallary;
    }

    public void setGallary(ArrayList<Gallary> gallary) {
        this.gallary = gallary;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public ArrayList<Episode> getEpisode() {
        return episode;
    }

    public void setEpisode(ArrayList<Episode> episode) {
        this.episode = episode;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }
}
