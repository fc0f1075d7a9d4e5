/*
 * Modal waiting dialog whose look comes from the ProgressDialog style and the view_progress_dialog
 * layout. The static show helpers build, configure and display one in a single call, and return it
 * so the caller can dismiss it later.
 */
package com.sollaza.doctor.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.sollaza.doctor.home.R;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_progress_dialog);
    }

    public static ProgressDialog show(Context context) {
        return show(context, false);
    }

    /**
     * The flag controls both back-key cancel and outside-touch cancel. The one-argument form
     * passes false, so its dialog can only be closed by code.
     */
    public static ProgressDialog show(Context context, boolean canceled) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(canceled);
        dialog.setCancelable(canceled);
        dialog.show();
        return dialog;
    }

}
