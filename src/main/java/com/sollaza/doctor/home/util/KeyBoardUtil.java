/*
 * Shows or hides the soft keyboard through InputMethodManager, either at once on a new thread,
 * after a half-second timer, or by hiding it from an activity's window.
 */
package com.sollaza.doctor.home.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class KeyBoardUtil {

    public static void toggleKeyBoard(final Context context) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
                // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }.start();
    }

    public static void toggleKeyBoardDelay(final Context context) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the one-shot task lets the Timer's thread end after this run.
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

    }

    public static void closeKeyBoard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's token identifies the activity's whole window, so the keyboard
            // closes whichever view has focus.
            inputMethodManager.hideSoftInputFromWindow(context.getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }

}
