/*
 * Small UI and system helpers: a full-size placeholder image view, a blank-string test, a single
 * reused toast for messages and the network-error text, and a check for whether any network is
 * active.
 */
package com.sollaza.doctor.home.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.sollaza.doctor.home.R;

/**
 * 系统工具
 * 
 * @ClassName: SystemUtils
 * 
 */
public class SystemUtils {

	/**
	 * One Toast is reused, so rapid messages replace the shown text instead of queuing. It keeps
	 * the application Context of the first caller.
	 */
	private static Toast mToast = null;

	public static View getDefalutListErrorView(Context c){
        ImageView v=new ImageView(c);
        // MATCH_PARENT in both directions makes the placeholder fill its parent.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        v.setBackgroundResource(R.drawable.no_data_hint_bg);
        return v;
    }

	public static boolean isEmpty(String str) {
		// Null counts as empty, and so does whitespace-only input such as "   ".
		return str == null || str.trim().equals("");
	}

	public static void showToaskMsg(Context c, String msg){
		if (mToast == null) {
			mToast = Toast.makeText(c.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	public static void showToaskNetworkErrorMsg(Context c){
		showToaskMsg(c,c.getString(R.string.error_network_msg));
	}

	 public static boolean isNetworkError(Context c){   
        ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);   
        // getActiveNetworkInfo returns null when there is no default network, which is the only
        // case reported as an error. A connected network counts as fine even if it cannot reach
        // any server. The call needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = cm.getActiveNetworkInfo();   
        if (info == null) {   
            return true;   
        }else {
            return false;
        }
    }  
}
