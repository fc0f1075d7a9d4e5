/*
 * Common parent that makes every value object here Java-serializable.
 */
package com.sollaza.doctor.home.vo;

import java.io.Serializable;

public class BaseVO implements Serializable {

    private static final long serialVersionUID = -1253737798362056985L;

}
