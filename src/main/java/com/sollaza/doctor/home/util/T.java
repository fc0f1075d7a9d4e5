/*
 * Shows a Toast and returns it so the caller can cancel it later; the Object overloads convert
 * with toString and lead into showMsg.
 */
package com.sollaza.doctor.home.util;

import android.content.Context;
import android.widget.Toast;

public class T {

    // 显示短时间的消息
    public static Toast showMsgS(Context context, Object msg) {
        if (msg == null) {
            // The null literal resolves to the more specific String overload, so a null msg
            // reaches Toast.makeText as null rather than recursing here.
            return showMsgS(context, null);
        }
        return showMsgS(context, msg.toString());
    }

    // 显示长时间的消息
    public static Toast showMsgL(Context context, Object msg) {
        if (msg == null) {
            return showMsgL(context, null);
        }
        return showMsgL(context, msg.toString());
    }

    // 显示短时间的消息
    public static Toast showMsgS(Context context, String msg) {
        return showMsg(context, msg, Toast.LENGTH_SHORT);
    }

    // 显示长时间的消息
    public static Toast showMsgL(Context context, String msg) {
        return showMsg(context, msg, Toast.LENGTH_LONG);
    }

    // 指定时长显示消息
    public static Toast showMsg(Context context, String msg, int show_time) {
        Toast toast = Toast.makeText(context, msg, show_time);
        toast.show();
        return toast;
    }
}
