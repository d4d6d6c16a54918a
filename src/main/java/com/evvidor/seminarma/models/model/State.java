/*
 * A state's string id and name, readable but not settable.
 */
package com.evvidor.seminarma.models.model;

public class State {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
