/*
 * Stand-in for Getui's push SDK constants (com.igexin.sdk.PushConsts): the broadcast that the
 * push stand-in (PushManager) sends to the app's receiver, and the extras it carries.
 */
package com.igexin.sdk;

public class PushConsts {

    /** Action of the broadcast; the app's receiver declares it in the manifest. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    /** Int extra: what the broadcast brings. */
    public static final String CMD_ACTION = "action";
    /** A transmitted message: byte[] extra "payload". */
    public static final int GET_MSG_DATA = 10001;
    /** The install's client id: String extra "clientid". */
    public static final int GET_CLIENTID = 10002;
}
