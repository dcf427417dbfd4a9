/*
 * Holds two mutable static string keys, one for all users and one for sending.
 */
package com.http;

public class MmeConstant {
	public static String AllUser = "MME_ALLUSER";
	public static String Send = "MME_SEND";
}
