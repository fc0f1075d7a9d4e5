/*
 * Fragment-activity base that hides the title bar, then registers with DoctorAppApplication in
 * onCreate and removes itself in onDestroy.
 */
package com.sollaza.doctor.home;

import android.os.Bundle;
import android.view.Window;

public class BaseFragmentActivity extends AnnotationFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, which is why it comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DoctorAppApplication.getInstance().addActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DoctorAppApplication.getInstance().removeActivity(this);
    }
}
