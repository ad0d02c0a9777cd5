/*
 * Static helpers shared across the app: lenient conversion of objects to numbers, current-time
 * formatting, decimal-exact subtraction and a click-debounce check. The debounce keeps its state
 * in a static field guarded by the class lock, so every caller shares one click window.
 */
package com.valneto.charmam.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用  
 * 
 */
public class ComUtility {
	/**执行监控开关   true:执行监控   false:不执行监控**/
	public final static boolean isMonitor = false;
	
	/** HTTP连接超时时间 **/
	public final static int TIME_OUT = 15*1000;
	
	public static String objectToString(Object ob) {
		return (ob == null ? "" : ob.toString());
	}

	public static Integer objectToInteger(Object ob) {
		if (ob == null) {
			return 0;
		} else if (ob == "") {
			return 0;
		}
		Integer d = 0;
		try {
			// If parsing fails, the stack trace is printed and the initial 0 is returned, so "abc"
			// and null both give 0.
			d = Integer.parseInt(ob.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static long objectToLong(Object ob) {
		long d = 0;
		if (ob == null) {
			return d;
		} else if (ob == "") {
			return d;
		}
		try {
			d = Long.parseLong(ob.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static Float objectToFloat(Object ob) {
		if (ob == null) {
			return 0f;
		} else if (ob == "") {
			return 0f;
		}
		Float d = null;
		try {
			d = Float.parseFloat(ob.toString());
		} catch (Exception e) {
		}

		return d;
	}

	/**
	 * 获得系统的时间
	 * 
	 * @param type 日期格式
	 * @return 格式化后的当前时间
	 */
	public static String getSystemDate(String type) {
		DateFormat df = new SimpleDateFormat(type, Locale.getDefault());
		return df.format(new Date());
	}

	public static double sub(double v1, double v2) {
		// Going through Double.toString keeps the short decimal form, so sub(0.3, 0.1) gives 0.2
		// instead of the binary-rounding result 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	private static long lastClickTime;

	/**
	 * 
	 * @return true快速双击
	 */
	public synchronized static boolean isFastClick(int milliseconds) {
		long time = System.currentTimeMillis();
		// 1s = 1000 ms
		if (time - lastClickTime < milliseconds) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
