/*
 * Names 200 as the HTTP status value that means success.
 */
package com.sollaza.doctor.home.network;

public class HttpCode {
	public static final int SUCCESS = 200;
}
