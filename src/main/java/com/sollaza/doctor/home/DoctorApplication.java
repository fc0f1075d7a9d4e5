/*
 * Starts the app's shared services when the process is created: the speech SDK, the API
 * environment and host, and the global image loader with two display-option sets.
 * initRunEnvironment must run before initApiHost, because the host is picked by matching the
 * environment name that the first step stores in HostManager. The static fields give code without
 * its own Context access to the application context and the shared image options.
 */
package com.sollaza.doctor.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.iflytek.cloud.SpeechUtility;
import com.sollaza.doctor.home.http.HostManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DoctorApplication extends DoctorAppApplication {
	/**
	 * Set in onCreate and stays null until then; ResponseHandler.logout reads it to reach
	 * UserManager without an Activity.
	 */
	public static Context mContext;



	public static DisplayImageOptions photoOptions;

	public static DisplayImageOptions avatarOptions;

	public static DisplayImageOptions.Builder imageBuilder;




	@Override
	public void onCreate() {
		super.onCreate();
		SpeechUtility.createUtility(this,"appid=" + getString(R.string.app_id));
		mContext = this;

		// The order is required: initApiHost reads HostManager.getEnvironment(), which holds its
		// "development" default until this call stores the manifest value.
		initRunEnvironment();
		initApiHost();
		initImageLoader();
		initImageOption();
	}

	private void initRunEnvironment() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// The manifest meta-data key "Environment" selects the build's server; without that
			// key the value falls back to "development".
			String environment = appInfo.metaData.getString(HostManager.ENVIRONMENT_VARIABLE, HostManager.ENVI_DEVELOPMENT);
			HostManager.setEnvironment(environment);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initApiHost() {
		for (HostManager.APIHost apiHost : HostManager.APIHost.values()) {
			// The match ignores case, so "online" selects ONLINE; if no enum name matches, the API
			// host stays null.
			if (apiHost.name().equalsIgnoreCase(HostManager.getEnvironment())) {
				HostManager.setApiHost(apiHost.getAPIHost());
				break;
			}
		}
	}


	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true).build();
		// The disk cache holds at most 500 files, and images in the memory cache are decoded no
		// larger than 720 by 1280.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				this).diskCacheFileCount(500)
				.defaultDisplayImageOptions(options)
				.memoryCacheExtraOptions(720,1280).build();
		ImageLoader.getInstance().init(configuration);
	}


	private void initImageOption() {
		// avatarOptions and photoOptions are built from this one builder. The second set of
		// placeholder calls overwrites the first, so after this method the builder returned by
		// getImageBuilder carries the icon_default placeholders.
		imageBuilder = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.cacheInMemory(true).delayBeforeLoading(300)
				.imageScaleType(ImageScaleType.EXACTLY);
		avatarOptions = imageBuilder
				.showImageForEmptyUri(R.mipmap.icon_default_head)
				.showImageOnFail(R.mipmap.icon_default_head)
				.showImageOnLoading(R.mipmap.icon_default_head).build();


		photoOptions = imageBuilder
				.showImageOnLoading(R.mipmap.icon_default)
				.showImageForEmptyUri(R.mipmap.icon_default)
				.showImageOnFail(R.mipmap.icon_default).build();
	}

	public static DisplayImageOptions.Builder getImageBuilder() {
		return imageBuilder;
	}




	public static DisplayImageOptions getAvatarOption() {
		return avatarOptions;
	}

	public static DisplayImageOptions getPhotoOption() {
		return photoOptions;
	}


}
