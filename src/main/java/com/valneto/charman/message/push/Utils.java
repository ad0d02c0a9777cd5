package com.valneto.charman.message.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Push service helpers.
 */
public class Utils {

	/**
	 * Preference set to "ok" once the push service has bound this device.
	 */
	private static final String BIND_FLAG = "bind_flag";

	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return "ok".equalsIgnoreCase(sp.getString(BIND_FLAG, ""));
	}

	/**
	 * Value of the application's &lt;meta-data android:name="key"&gt; in the manifest, or null.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
