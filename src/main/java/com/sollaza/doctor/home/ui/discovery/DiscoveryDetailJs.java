/*
 * Exposes methods to page JavaScript in DiscoveryDetailActivity's WebView under the name held in
 * DISCOVER_DETAILJ_S; each turns a page call into an activity launch or a toast through the stored
 * context. Only the methods marked with @JavascriptInterface can be called from the page.
 */
package com.sollaza.doctor.home.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.ui.common.PictureGalleryActivity;
import com.sollaza.doctor.home.util.T;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDetailJs
{
    public final static String DISCOVER_DETAILJ_S = "DiscoveryJS";

    private Context context;

    public DiscoveryDetailJs(Context context)
    {
        this.context = context;
    }

    @JavascriptInterface
    public void moreInfoList(int typeId)
    {
        Intent intent = new Intent(context, DiscoveryListActivity.class);
        // The page's typeId is sent as the department key, with type 2 as DepartmentAdapter also
        // sends, but without a position.
        intent.putExtra("key_discover_dept", typeId);
        intent.putExtra("key_discover_type", 2);
        context.startActivity(intent);
    }

    /**
     * 点击相关新闻，打开新的详情
     * @param url
     */
    @JavascriptInterface
    public void relateDetail(String url, int type, long dataId, String img, String title, String content) {
        Intent intent = new Intent(context, DiscoveryDetailActivity.class);
        intent.putExtra(DiscoveryDetailActivity.KEY_DISCOVER_URL, url);
        intent.putExtra(DiscoveryDetailActivity.KEY_DISCOVER_TYPE, type);
        intent.putExtra(DiscoveryDetailActivity.KEY_DISCOVER_DATAID, dataId);
        intent.putExtra("image", img);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // The url goes under both keys: the new detail screen loads it relative to the API host
        // and also uses it as the share link.
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    /**
     * 查看大图
     *
     * @param imgPath
     * @param imgIndex
     */
    @JavascriptInterface
    public void showPictures(String imgPath, int imgIndex)
    {
        // imgPath is a JSON array of strings; for ["a.jpg","b.jpg"] and imgIndex 1 the gallery
        // receives both paths and the index 1.
        List<String> paths = JSON.parseArray(imgPath, String.class);
        Intent intent = new Intent(context, PictureGalleryActivity.class);
        intent.putStringArrayListExtra("imgPaths", (ArrayList<String>) paths);
        intent.putExtra("key_item_index", imgIndex);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void showToast(String msg)
    {
        T.showMsgL(context, msg);
    }


}
