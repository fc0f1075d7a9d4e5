/*
 * Launches the system picker, camera or crop screen for an activity and leaves the result to that
 * activity's onActivityResult, where the four request codes tell the results apart. getPath then
 * turns a picked Uri into a file path. Only getPath needs an instance, which getInstance creates
 * once and shares.
 */
package com.sollaza.doctor.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择图片、拍照、裁剪。结果的 requestCode：图库 18（4.4 起为 19，需要用 getPath 解析路径），拍照 110，
 * 裁剪 1819（裁剪后的 Bitmap 在 "data" 中）
 */
public class PhotoUtil {

    /**
     * Callers match these codes in onActivityResult. Codes 18 and 19 both mean a gallery pick, but
     * a result under 19 arrives as a document Uri.
     */
    public static final int REQUEST_GALLERY = 18;
    public static final int REQUEST_GALLERY_KITKAT = 19;
    public static final int REQUEST_CAMERA = 110;
    public static final int REQUEST_CROP = 1819;

    private static PhotoUtil instance;

    /**
     * The method is synchronized so that two threads calling it at once still share a single
     * instance.
     */
    public static synchronized PhotoUtil getInstance() {
        if (instance == null) {
            instance = new PhotoUtil();
        }
        return instance;
    }

    public static void selectPhoto(Activity activity) {
        // From KitKat on, the picker is ACTION_OPEN_DOCUMENT, limited to openable images, and its
        // result comes back under REQUEST_GALLERY_KITKAT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY_KITKAT);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    public static void takePhoto(Activity activity, File photoFile) {
        File parent = photoFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Because EXTRA_OUTPUT is set, the camera app writes the picture to photoFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void cropPicture(Activity activity, Uri uri) {
        // Asks for a square crop scaled to 200 by 200 pixels. With return-data true, the crop
        // comes back as a Bitmap in the result extras rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 图库返回的 Uri 对应的文件路径，找不到时返回 null
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids take the form prefix:rest, and only the rest is used; for example,
            // "image:42" selects the row whose _ID is 42.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // For external-storage documents, the rest is joined with a slash after the
                // external storage directory.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        // Other document Uris and plain content Uris are queried as given for the DATA column.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Takes the DATA value from the first row, or returns null when there are no rows;
            // finally closes the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
