/*
 * Stand-in for iFlytek's com.iflytek.cloud.RecognizerResult: one piece of recognized text in the
 * SDK's JSON result form.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
