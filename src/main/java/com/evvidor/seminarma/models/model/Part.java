/*
 * Holds one string, num_part, which is set by the constructor and can be replaced through its
 * setter.
 */
package com.evvidor.seminarma.models.model;

public class Part {
    private String num_part;

    public Part(String num_part) {
        this.num_part = num_part;
    }

    public String getNum_part() {
        return num_part;
    }


    public void setNum_part(String num_part) {
        this.num_part = num_part;
    }
}
