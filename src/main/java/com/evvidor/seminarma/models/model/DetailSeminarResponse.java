/*
 * Error-aware response bundling a Seminar with three lists: its comments, tickets and gallery
 * items. Each getter returns the stored object itself, or null when nothing filled it.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class DetailSeminarResponse extends ErrorFile {
    private Seminar seminar;
    private ArrayList<Comment> comment;
    private ArrayList<Ticket> tickets;
    private ArrayList<Gallary> gallary;

    public Seminar getSeminar() {
        return seminar;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    public ArrayList<Gallary> getGallary() {
        return gallary;
    }
}
