/*
 * Stand-in for MuPDF's page view com.artifex.mupdfdemo.MuPDFReaderView: a plain text view that
 * shows the document's name and page count, as no renderer draws the pages here.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.TextView;

public class MuPDFReaderView extends TextView {

    public MuPDFReaderView(Context context) {
        super(context);
    }
}
