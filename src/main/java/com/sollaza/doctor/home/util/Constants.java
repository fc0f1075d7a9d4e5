/*
 * Shared storage paths and key names. The paths are computed once when the class loads, from the
 * external storage root and the public Pictures folder, each with a "MuZhi" subfolder appended.
 */
package com.sollaza.doctor.home.util;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String SDCARD_PICTURES = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath();

    public static final String CACHE_PICTURE = SDCARD_PICTURES + File.separator + "MuZhi";
    public static final String BASE_CACHE = SDCARD_ROOT + File.separator + "MuZhi";

    public static final String KEY_ITEM_INDEX = "key_item_index";
    public static final String KEY_IMG_PATHS = "imgPaths";


}
