/*
 * Groups a session title, its number, a part count and a list of Part objects. All four are set by
 * the constructor and can be replaced through setters.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class Session {
    private String title_session;
    private String num_session;
    /**
     * The part count is a separate string that nothing ties to parts_session. For example, a list
     * of two Parts alongside a count of "3" stays exactly as given.
     */
    private String num_parts_session;
    /**
     * The constructor keeps the passed list itself, so later changes to that list show through
     * getParts_session.
     */
    private ArrayList<Part> parts_session;

    public Session(String title_session, String num_session, String num_parts_session, ArrayList<Part> parts_session) {
        this.title_session = title_session;
        this.num_session = num_session;
        this.num_parts_session = num_parts_session;
        this.parts_session = parts_session;
    }

    public String getTitle_session() {
        return title_session;
    }

    public void setTitle_session(String title_session) {
        this.title_session = title_session;
    }

    public String getNum_session() {
        return num_session;
    }

    public void setNum_session(String num_session) {
        this.num_session = num_session;
    }

    public String getNum_parts_session() {
        return num_parts_session;
    }

    public void setNum_parts_session(String num_parts_session) {
        this.num_parts_session = num_parts_session;
    }

    public ArrayList<Part> getParts_session() {
        return parts_session;
    }

    public void setParts_session(ArrayList<Part> parts_session) {
        this.parts_session = parts_session;
    }
}
