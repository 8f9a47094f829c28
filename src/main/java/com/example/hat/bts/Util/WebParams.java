/*
 * Host address and port strings for two remote services.
 */
package com.example.hat.bts.Util;

public class WebParams {

	public static final String METERMANAGE_IP = "203.0.113.10";
	public static final String METERMANAGE_PORT = "7070";
	
	 public static final String WUXIAN_IP = "203.0.113.20";
	 public static final String WUXIAN_PORT = "8080";
}
