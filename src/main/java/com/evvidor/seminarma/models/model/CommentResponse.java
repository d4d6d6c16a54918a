/*
 * Error-aware response that carries a list of Comment objects, each of which may hold replies.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class CommentResponse extends ErrorFile {
    private ArrayList<Comment> commentsList;

    public ArrayList<Comment> getCommentsList() {
        return commentsList;
    }
}
