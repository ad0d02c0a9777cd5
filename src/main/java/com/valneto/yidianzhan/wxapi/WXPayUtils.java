package com.valneto.yidianzhan.wxapi;

/**
 * WeChat pay helpers; the app uses only the result listener.
 */
public class WXPayUtils {

	/**
	 * Told when a WeChat payment has finished.
	 */
	public interface OnWXPayResult {
		void onResult();
	}
}
