/*
 * Holds one custom permission name as a string constant.
 */
package com.sollaza.doctor.home;

public final class Manifest {

    public static final class permission {
        public static final String home = "getui.permission.GetuiService.com.sollaza.doctor.home";
    }
}
