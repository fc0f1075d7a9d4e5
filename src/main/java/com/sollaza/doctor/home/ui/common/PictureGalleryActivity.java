/*
 * Shows a swipeable gallery of the image URIs passed in the intent and lets the user save the
 * current image into the picture cache folder. initData feeds the list and start index to
 * PictureGalleryAdapter, and pageListener keeps imgUri and the page label in step with the visible
 * page. The save button passes imgUri to loadImage, which fetches the image through the shared
 * ImageLoader and shows the progress dialog while it loads. On success, saveImage copies the
 * loader's disk-cache file on a worker thread and posts the outcome text back through handler.
 */
package com.sollaza.doctor.home.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.BaseActivity;
import com.sollaza.doctor.home.util.Constants;
import com.sollaza.doctor.home.util.FileTypeUtil;
import com.sollaza.doctor.home.util.FileUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.widget.ProgressDialog;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class PictureGalleryActivity extends BaseActivity {

    private ViewPager viewPager;
    private ImageView saveIv;
    private TextView pageTv;
    private ArrayList<String> imgpaths;
    /**
     * URI of the page currently shown; set in initData and onPageSelected, read by the save click.
     */
    private String imgUri;

    private PictureGalleryAdapter adapter;
    private ProgressDialog dialog;

    /**
     * Created with mkdirs in initData so the copy in saveImage has a folder to write into.
     */
    private File cacheDir;

    public static final int MSG_CODE_DOWNLOAD_COMPLETE = 0x200;

    /**
     * Receives the result message from saveImage's worker thread and shows msg.obj as a long
     * toast; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_DOWNLOAD_COMPLETE:
                    // 下载完成后提示
                    T.showMsgL(
                            PictureGalleryActivity.this, msg.obj);
                    break;
            }
        }

    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_gallery;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.vp_picture_gallery);
        saveIv = (ImageView) findView(R.id.gallery_save);
        pageTv = (TextView) findView(R.id.gallery_current_page);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        imgpaths = intent.getStringArrayListExtra("imgPaths");
        int index = intent.getIntExtra("key_item_index", 0);
        // Closes the gallery when there is nothing to show or the start index is past the end,
        // e.g. 3 paths with index 3.
        if (imgpaths == null || imgpaths.size() == 0
                || index >= imgpaths.size()) {
            finish();
            return;
        }

        adapter = new PictureGalleryAdapter(this, imgpaths);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);

        imgUri = imgpaths.get(index);
        // The label is 1-based: index 0 of 5 images shows "1 / 5".
        pageTv.setText((index + 1) + " / " + imgpaths.size());

        cacheDir = new File(Constants.CACHE_PICTURE);
        cacheDir.mkdirs();

        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void setListener() {
        // Without this listener, imgUri would stay on the first page and the save button would
        // save the wrong image.
        viewPager.setOnPageChangeListener(pageListener);

        saveIv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_save:
                if (imgUri.contains("/")) {
                    loadImage(imgUri,
                            Constants.CACHE_PICTURE + imgUri.substring(imgUri.lastIndexOf("/")));
                }
                break;
        }
    }

    /**
     * Returns early on empty arguments. If the file already exists, it only reports the path.
     * Otherwise it loads the image with the dialog shown, then hands the URI to saveImage on
     * completion.
     */
    private void loadImage(final String sourceUri, final String destPath) {
        // 加载图片
        if (TextUtils.isEmpty(sourceUri) || TextUtils.isEmpty(destPath))
            return;

        if (new File(destPath).exists()) {
            // The shown path replaces the SDCARD_PICTURES prefix with the standard Pictures folder
            // name to give a shorter location.
            T.showMsgS(PictureGalleryActivity.this,"图片已保存至 " +
                    destPath.replace(Constants.SDCARD_PICTURES,
                            Environment.DIRECTORY_PICTURES));
            return;
        }

        ImageLoader.getInstance().loadImage(sourceUri,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        T.showMsgS(PictureGalleryActivity.this, "图片下载失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Copying starts only after the loader reports completion, using the URI
                        // it returns, so the disk cache can be looked up.
                        saveImage(imageUri, destPath);
                    }
                });
    }

    /**
     * Runs off the main thread because it reads and copies files. Every branch sets msg.obj and
     * sends the message, so the user gets feedback whether the copy succeeds or fails.
     */
    private void saveImage(final String imageUri, final String destPath) {
        // 将缓存文件保存到指定的目录
        new Thread(new Runnable() {
            @Override
            public void run() {
                DiskCache cache = ImageLoader.getInstance().getDiskCache();
                // Returns null when the loader has no disk-cache file for this URI, which leads to
                // the failure text.
                File sourceFile = cache.get(imageUri);

                Message msg = handler.obtainMessage();
                if (sourceFile != null) {
                    // The type is worked out from the cached file itself, so the saved file gets a
                    // matching extension.
                    String type = FileTypeUtil.getFileType(sourceFile);
                    String path = destPath;
                    // 按文件实际类型补上后缀
                    if (!TextUtils.isEmpty(type)) {
                        // 文件名已带有.的替换其后缀
                        int dot = path.lastIndexOf(".");
                        // If the last dot is not after the last slash, the file name has no
                        // extension and the type is appended: ".../b" with "jpg" becomes
                        // ".../b.jpg". Otherwise the existing extension is replaced: ".../b.png"
                        // becomes ".../b.jpg". A dot only in a folder name, as in "/x.y/b", also
                        // takes the append branch.
                        if (dot <= path.lastIndexOf("/")) {
                            path = path + "." + type;
                        } else {
                            // 替换类型
                            path = path.substring(0, dot + 1) + type;
                        }
                    }

                    File destFile = new File(path);
                    // 复制到相册文件夹
                    boolean result = FileUtil.copy(sourceFile, destFile);
                    msg.what = MSG_CODE_DOWNLOAD_COMPLETE;
                    if (result) {
                        // 通知图库更新 ACTION_MEDIA_SCANNER_SCAN_FILE
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(destFile));
                        sendBroadcast(intent);

                        msg.obj = "图片已保存至 " +
                                path.replace(Constants.SDCARD_PICTURES, Environment.DIRECTORY_PICTURES);
                    } else {
                        msg.obj = "图片下载失败";
                    }
                } else {
                    msg.obj = "图片下载失败";
                }

                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Only onPageSelected does work: it updates the label and the URI that the save button uses.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            pageTv.setText((index + 1) + " / " + imgpaths.size());
            imgUri = imgpaths.get(index);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
