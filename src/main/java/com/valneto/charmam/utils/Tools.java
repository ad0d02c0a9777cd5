package com.valneto.charmam.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Tools {

	/**
	 * 中国大陆手机号: 11位, 1开头, 第二位3-9
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Font for the number fields; no font file ships with the app, so a platform family is used.
	 */
	private static final String NUMBER_FONT_FAMILY = "sans-serif-light";

	/**
	 * 网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 当前应用的版本名(versionName)
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 精确减法 v1 - v2, 如 10 - 3.5 = 6.5
	 */
	public static float sub(float v1, float v2) {
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.subtract(b2).floatValue();
	}

	/**
	 * 日期格式转换, 如 ("20150307090500", "yyyyMMddHHmmss", "HH:mm") 得 "09:05".
	 * A value that does not match fromPattern gives "".
	 */
	public static String getFormatDate(String value, String fromPattern, String toPattern) {
		if (value == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(value);
			return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 米转换为公里(四舍五入为整数), 如 1500 得 "2"
	 */
	public static String getKilometre(double metres) {
		return String.valueOf(Math.round(metres / 1000));
	}

	/**
	 * 设置数字字体
	 */
	public static void getFont(Context context, TextView textView) {
		textView.setTypeface(Typeface.create(NUMBER_FONT_FAMILY, Typeface.NORMAL));
	}
}
