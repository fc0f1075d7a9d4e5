/*
 * Sliding fragment-activity base that hides the title bar, registers with DoctorAppApplication on
 * create and removes itself on destroy.
 */
package com.sollaza.doctor.home;

import android.os.Bundle;
import android.view.Window;

public class BaseSlideingFragmentActivity extends AnnotationSlideFragmentActivity {
    @Override
    public void onCreate(Bundle arg0) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        DoctorAppApplication.getInstance().addActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DoctorAppApplication.getInstance().removeActivity(this);
    }
}
