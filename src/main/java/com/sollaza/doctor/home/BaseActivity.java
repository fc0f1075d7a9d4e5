/*
 * Base activity that hides the title bar and calls addActivity on the DoctorAppApplication
 * instance when created, pairing it with removeActivity in onDestroy.
 */
package com.sollaza.doctor.home;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class BaseActivity extends AnnotationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DoctorAppApplication.getInstance().addActivity(this);
    }

    /**
     * The generic return lets callers assign the found child without writing a cast; a wrong
     * target type fails at the assignment.
     */
    public <T> T findViewById(View v, final int redId) {
        return (T) v.findViewById(redId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DoctorAppApplication.getInstance().removeActivity(this);
    }

}
