/*
 * Maps a session detail payload onto ErrorFile: a Download, one current Episode, the episode list,
 * gallery and comment lists, and attachments.
 */
package com.evvidor.seminarma.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailSessionResponse extends ErrorFile {

    @SerializedName("download")
    @Expose
    private Download download;
    @SerializedName("gallary")
    @Expose
    private ArrayList<Gallary> gallary;
    /**
     * The singular key episode fills one Episode object, while episodes fills a list. A JSON array
     * sent under episode would not fit this field, and Gson would fail to parse it.
     */
    @SerializedName("episode")
    @Expose
    private Episode episode;
    @SerializedName("episodes")
    @Expose
    private ArrayList<Episode> episodes;
    @SerializedName("comment")
    @Expose
    private ArrayList<Comment> comment;
    /**
     * Unlike the other fields, attach has no SerializedName or Expose. Gson reads it from the key
     * attach, and skips it when the Gson instance excludes fields without Expose. Its accessors
     * are named getAttachments and setAttachments.
     */
    private ArrayList<Attachment> attach;

    public Episode getEpisode() {
        return episode;
    }

    public void setEpisode(Episode episode) {
        this.episode = episode;
    }

    public Download getDownload() {
        return download;
    }

    public void setDownload(Download download) {
        this.download = download;
    }

    public ArrayList<Gallary> getGallary() {
        return gallary;
    }

    public void setGallary(ArrayList<Gallary> gallary) {
        this.gallary = gallary;
    }

    public ArrayList<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(ArrayList<Episode> episodes) {
        this.episodes = episodes;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }

    public ArrayList<Attachment> getAttachments() {
        return attach;
    }

    public void setAttachments(ArrayList<Attachment> attach) {
        this.attach = attach;
    }
}
