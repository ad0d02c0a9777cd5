package com.valneto.yidianzhan.activities;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Static {@link Handler} handler of this Activity
 */
public class ContentTopFragmentActivityHandler extends Handler {
	/** Context of this Handler */
	private WeakReference<ContentTopFragmentActivity> mActivity;

	/**
	 * @param activity
	 *            Context of this Handler
	 */
	public ContentTopFragmentActivityHandler(ContentTopFragmentActivity activity) {
		// The weak reference lets the activity be collected while messages are still queued on
		// this handler.
		mActivity = new WeakReference<ContentTopFragmentActivity>(activity);
	}
}
