package com.evvidor.seminarma.models.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment record used both ways. Setters fill the fields of a comment to send, and getters read a
 * received comment and its nested replies.
 */
public class Comment implements Serializable {
    private String id;
    /**
     * user_id, uid, course_id, object_id, params, type and parent_id have setters but no getters,
     * so they cannot be read back through this class.
     */
    private int user_id;
    private String uid;
    private String comment;
    private int course_id;
    private int object_id;
    private String params;
    private int type;
    private int parent_id;
    private String name;
    private String date;
    private String reg_day;
    private String like;
    private String profile_pic;
    /**
     * Replies are Comment objects themselves, so a thread forms a tree; as both Comment and
     * ArrayList are Serializable, the whole tree serializes together.
     */
    private ArrayList<Comment> replys;

    public String getId() {
        return id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getReg_day() {
        return reg_day;
    }

    public String getLike() {
        return like;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    /**
     * Returns the stored list, not a copy, so changes the caller makes show in this comment; no
     * code here sets it, so it is null until filled from outside.
     */
    public ArrayList<Comment> getReplys() {
        return replys;
    }
}
