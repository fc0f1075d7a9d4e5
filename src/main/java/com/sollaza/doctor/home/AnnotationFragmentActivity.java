package com.sollaza.doctor.home;

/**
 * 可放 Fragment 的注入 Activity
 */
public class AnnotationFragmentActivity extends AnnotationActivity {
}
