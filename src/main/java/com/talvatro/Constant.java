/*
 * Holds the gateway API base address and client identifier as non-final statics.
 */
package com.talvatro;

public class Constant {
	public static String END_POINT_URI = "https://mobile.gateway.example/COGMobilegateway/api";
	public static String CLIENT_ID = "YOUR_CLIENT_ID";
}
