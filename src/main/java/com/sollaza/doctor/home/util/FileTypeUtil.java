/*
 * Names an image format from the first bytes of a file rather than from its extension. It returns
 * null when none of the five signatures match or when the file cannot be opened or read.
 */
package com.sollaza.doctor.home.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 按文件头判断图片类型
 */
public class FileTypeUtil {

    /**
     * 返回 jpg、png、gif、bmp 或 webp，无法识别时返回 null
     */
    public static String getFileType(File file) {
        // Twelve bytes cover the longest check, because WebP needs "RIFF" at offset 0 and "WEBP"
        // at offset 8.
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (IOException e) {
            return null;
        }
        if (n >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
            return "jpg";
        }
        // ISO-8859-1 maps each byte to the char of the same value, so header bytes can be compared
        // as text. An empty or unread file gives "" and falls through to null.
        String text = n > 0 ? new String(head, 0, n, StandardCharsets.ISO_8859_1) : "";
        if (text.startsWith("\u0089PNG")) {
            return "png";
        }
        if (text.startsWith("GIF8")) {
            return "gif";
        }
        if (text.startsWith("BM")) {
            return "bmp";
        }
        if (text.startsWith("RIFF") && text.startsWith("WEBP", 8)) {
            return "webp";
        }
        return null;
    }
}
