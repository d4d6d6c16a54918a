/*
 * Holds one preformatted size string, read through getSizeFormatted.
 */
package com.evvidor.seminarma.models.model;

public class Download {
    private String sizeFormatted;

    public String getSizeFormatted() {
        return sizeFormatted;
    }
}
