/*
 * Wraps one string value, read through getValue.
 */
package com.evvidor.seminarma.models.model;

public class Params {
    private String value;

    public String getValue() {
        return value;
    }
}
