/*
 * Process-wide static holders for a display scale, two string flags and a set of fixed size
 * constants; scale starts at 0 and orderLogin starts empty until a caller sets them.
 */
package com.valneto.charmam.utils;

public class Field {
	private static float scale = 0;
	private static String orderLogin = "";
	private static String planOK;

	public static float getScale() {
		return scale;
	}

	public static void setScale(float scale) {
		Field.scale = scale;
	}

	public static String getOrderLogin() {
		return orderLogin;
	}

	public static void setOrderLogin(String orderLogin) {
		Field.orderLogin = orderLogin;
	}

	public static String getPlanOK() {
		return planOK;
	}

	public static void setPlanOK(String planOK) {
		Field.planOK = planOK;
	}

	public static int size80 = 80;
	public static int size60 = 60;
	public static int size54 = 54;
	public static int size50 = 50;
	public static int size40 = 40;
	public static int size42 = 45;//文字高度54/1.2 四舍五入得45
	/**
	 * Holds 54, the text height that the value of size42 is derived from.
	 */
	public static int size44 = 54;
	public static int size38 = 38;
	public static int size34 = 34;
	public static int size30 = 30;
}
