/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechError: an error code with its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** The description, with the error code appended when withCode is set. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
