/*
 * Base of the response classes here: an error flag and its message, both read-only.
 */
package com.evvidor.seminarma.models.model;

public class ErrorFile {
    private boolean error;
    private String errorMsg;

    public boolean isError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
