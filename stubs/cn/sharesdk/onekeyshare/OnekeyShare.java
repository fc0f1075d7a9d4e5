/*
 * Stand-in for ShareSDK's one-click share cn.sharesdk.onekeyshare.OnekeyShare. Sharing is a
 * service that can't be had here: show() only logs what would be shared, and to which platform.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;

public class OnekeyShare {

    private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share " + params);
    }
}
