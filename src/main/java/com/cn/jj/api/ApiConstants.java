/*
 * Holds two public, non-final static base URL strings, which currently carry the same value.
 */
package com.cn.jj.api;

public class ApiConstants {

	public static String HOST2="http://server.example:81/app/";
	public static String STATIC_HOST2 = "http://server.example:81/app/";

}
