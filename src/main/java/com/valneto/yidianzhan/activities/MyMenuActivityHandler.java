/*
 * Receives messages posted by MyMenuActivity and holds it through a weak reference, so queued
 * messages do not keep a closed activity alive. MYINFO_FAIL shows msg.obj as a toast.
 */
package com.valneto.yidianzhan.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class MyMenuActivityHandler extends Handler{
	private WeakReference<MyMenuActivity> mActivity;
	public MyMenuActivityHandler(MyMenuActivity activity){
		mActivity = new WeakReference(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		MyMenuActivity theActivity = mActivity.get();
		// The activity may already be garbage-collected, in which case the message is dropped.
		if (theActivity == null) {
			return;
		}
		switch (msg.what){
			case MyMenuActivity.MYINFO_FAIL:
				Toast.makeText(theActivity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
