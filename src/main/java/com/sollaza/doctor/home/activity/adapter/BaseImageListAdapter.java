/*
 * Base for list adapters that load images with Universal Image Loader. The constructor builds
 * display options whose placeholder is the subclass's default image, or icon_new when the subclass
 * returns zero or less. A shared listener fades each image URI in only the first time it finishes
 * loading.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseImageListAdapter<T> extends BaseListAdapter<T> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    private int mDefatultImageId = R.drawable.icon_new;

    public BaseImageListAdapter(Context context, List<T> t) {
        super(context, t);
        // Called from the constructor, so the subclass implementation runs before the subclass's
        // own field initializers.
        if (getDefaultImageResId() > 0) {
            mDefatultImageId = getDefaultImageResId();
        }
        options = BitmapUtils.getDefaultDisplayImageOptions(mDefatultImageId);
    }

    public abstract int getDefaultImageResId();

    protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by every adapter. The synchronized wrapper
         * makes each single add or contains call atomic, and no entry is removed in this code.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URI already in the list is displayed without animation. A new one fades in
                // over 500 ms and is recorded.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
