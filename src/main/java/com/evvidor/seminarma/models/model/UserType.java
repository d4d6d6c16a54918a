/*
 * Holds only a name string, readable through getName and never set here.
 */
package com.evvidor.seminarma.models.model;

public class UserType {
    private String name;

    public String getName() {
        return name;
    }
}
