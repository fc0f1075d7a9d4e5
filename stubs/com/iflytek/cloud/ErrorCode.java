/*
 * Stand-in for iFlytek's com.iflytek.cloud.ErrorCode: the result codes of the speech stand-in.
 */
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** Nothing was said before listening stopped. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
