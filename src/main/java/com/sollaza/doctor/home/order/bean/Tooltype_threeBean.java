/*
 * Serializable class with no fields besides its serialVersionUID.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

public class Tooltype_threeBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
