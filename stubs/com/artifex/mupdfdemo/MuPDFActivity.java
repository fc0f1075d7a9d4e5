/*
 * Stand-in for MuPDF's reader screen com.artifex.mupdfdemo.MuPDFActivity. No renderer here: it
 * opens the file the intent's data names and shows its name (TITLE_NAME, else the file name) and
 * its page count, or that the file cannot be opened.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

public class MuPDFActivity extends Activity {

    private MuPDFCore core;
    private MuPDFReaderView docView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docView = new MuPDFReaderView(this);
        setContentView(docView);
        Uri uri = getIntent().getData();
        String path = uri == null ? null : uri.getPath();
        String name = getIntent().getStringExtra("TITLE_NAME");
        if (name == null && path != null) {
            name = new File(path).getName();
        }
        try {
            core = new MuPDFCore(this, path);
            docView.setText(name + "\n" + core.countPages() + " 页");
        } catch (IOException | RuntimeException e) {
            docView.setText(name + "\n无法打开文件");
        }
    }

    @Override
    protected void onDestroy() {
        if (core != null) {
            core.onDestroy();
        }
        super.onDestroy();
    }
}
