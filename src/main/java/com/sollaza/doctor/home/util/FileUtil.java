/*
 * Copies files and reads asset text through one shared 8 KB buffer loop. Each public method opens
 * and closes its own streams and turns any IOException into false or null.
 */
package com.sollaza.doctor.home.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 复制文件，目标文件夹不存在时创建
     */
    public static boolean copy(File src, File dest) {
        File parent = dest.getParentFile();
        // A dest with no parent path skips folder creation. A folder that cannot be made ends the
        // copy before dest is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates an existing dest, so a failure partway through leaves a
        // partial file behind.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            write(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读取 assets 下的文本文件，读取失败返回 null
     */
    public static String readAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            write(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads until -1 and neither flushes nor closes either stream; the callers' try-with-resources
     * blocks do that.
     */
    private static void write(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
