/*
 * Stand-in for MuPDF's document core com.artifex.mupdfdemo.MuPDFCore. No renderer here: it opens
 * the file and counts its pages (the PDF's page objects); nothing is drawn.
 */
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final int pageCount;

    public MuPDFCore(Context context, String path) throws IOException {
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF: " + path);
        }
        int count = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            count++;
        }
        pageCount = count;
    }

    public int countPages() {
        return pageCount;
    }

    public void stopAlerts() {
    }

    public void onDestroy() {
    }
}
