/*
 * Kinds of home row; ordinals run from HOME_TV at 0 to PROCONTENT at 3, so reordering changes
 * them.
 */
package com.sollaza.doctor.home.bean;

public enum HomeTableDataType {
	HOME_TV,
	INFORMATION,
	COURSES,
	PROCONTENT
}
