/*
 * A named field with a nested Params object holding its value.
 */
package com.evvidor.seminarma.models.model;

public class Field {
    private String name;
    private Params params;

    public String getName() {
        return name;
    }

    public Params getParams() {
        return params;
    }
}
