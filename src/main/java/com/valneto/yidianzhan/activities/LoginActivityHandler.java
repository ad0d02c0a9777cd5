package com.valneto.yidianzhan.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * LOGIN_SUCCESS saves the login (token, user name, password) and opens the main screen;
 * LOGIN_FAIL shows the decoded server message carried in msg.obj.
 */
public class LoginActivityHandler extends Handler {
	private WeakReference<LoginActivity> mActivity;

	public LoginActivityHandler(LoginActivity activity) {
		mActivity = new WeakReference<LoginActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LoginActivity theActivity = mActivity.get();
		if (theActivity == null) {
			return;
		}
		switch (msg.what) {
		case LoginActivity.LOGIN_SUCCESS:
			theActivity.setSharedData();
			break;
		case LoginActivity.LOGIN_FAIL:
			Toast.makeText(theActivity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
