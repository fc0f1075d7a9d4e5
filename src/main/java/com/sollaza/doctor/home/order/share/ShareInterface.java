/*
 * Declares six share operations that an implementation must provide. The non-Local variants take a
 * picture string, and the two WeiXin ones also take a title, while each Local variant takes only
 * url, text and a Context. Argument order differs between methods: for example, Context comes
 * first only in sinalShare, which also takes its text as a CharSequence.
 */
package com.sollaza.doctor.home.order.share;

import android.content.Context;

public interface ShareInterface {
	public void sinalShare(Context context, String pic,String url,CharSequence text);
	public void sinalShareLocal(String url,String text,Context context);
	public void weiXinShareCircleOfFriends(String url,String text,String pic,Context context,String title);
	public void shareToWeiXinFriendsByLocal(String url,String text,Context context);
	public void weiXinShare(String url,String text,String pic,Context context,String title);
	public void weiXinShareLocal(String url,String text,Context context);

}
