/*
 * Pager adapter that builds one zoomable PhotoView per image path and loads the image with the
 * shared ImageLoader and the app's display options. A single progress dialog, shared by all pages,
 * is shown when a load starts and dismissed on failure or completion. Tapping a photo finishes the
 * hosting context, so that context must be an Activity.
 */
package com.sollaza.doctor.home.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.util.FileTypeUtil;
import com.sollaza.doctor.home.widget.ProgressDialog;
import com.sollaza.doctor.home.widget.photoview.PhotoView;
import com.sollaza.doctor.home.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

/**
 * 内容图片浏览适配器
 **/
public class PictureGalleryAdapter extends PagerAdapter {

	private Context context;
	private List<String> imgPaths;
	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * Shared by every page. Because the pager may build neighbouring pages at once, the first load
	 * to finish dismisses the dialog for all of them.
	 */
	private ProgressDialog dialog;

	public PictureGalleryAdapter(Context context, List<String> imgPaths) {
		this.context = context;
		this.imgPaths = imgPaths;
		loader = ImageLoader.getInstance();
		options = DoctorApplication.getPhotoOption();
		dialog = new ProgressDialog(context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Kept final so the completion callback can look up this page's disk-cache entry.
		final String url = imgPaths.get(position);
		PhotoView photoView = new PhotoView(context);
		photoView.setScaleLevels(1, 3.5f, 7);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The cast requires that the adapter was built with an Activity context.
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				((Activity) context).finish();
			}
		});
		loader.displayImage(url, photoView, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						
						// 测试获取图片类型
						DiskCache cache = loader.getDiskCache();
						File imageFile = cache.get(url);
						if (imageFile != null) {
							FileTypeUtil.getFileType(imageFile);
						}
					}
				});
		// The same view is added and returned, because isViewFromObject matches pages by identity.
		container.addView(photoView);
		return photoView;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return imgPaths == null ? 0 : imgPaths.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added for this page.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
