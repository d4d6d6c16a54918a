// Stand-in for Fast Android Networking's ANError (com.androidnetworking.error.ANError): the
// failure handed to onError. The error code is the HTTP status (0 when no answer came) and the
// detail one of "connectionError", "responseFromServerError" or "parseError".
package com.androidnetworking.error;

public class ANError extends Exception {

    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";

    private final int errorCode;
    private final String errorDetail;

    public ANError(String message, Throwable cause, int errorCode, String errorDetail) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
