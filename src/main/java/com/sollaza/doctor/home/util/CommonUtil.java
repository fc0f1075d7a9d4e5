/*
 * Reports network availability from the system ConnectivityManager's active network.
 */
package com.sollaza.doctor.home.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

    /**
     * 检查网络
     */
    public static boolean isNetworkError(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        // True only when there is no active network; an active one is reported without querying
        // its connection state.
        return activeNetInfo == null;
    }

    /**
     * 当前网络类型，没有网络时返回-1
     */
    public static int currentNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        // A ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE, so callers compare
        // against those.
        return info.getType();
    }

}
