/*
 * Turns the what codes posted by RegisterActivity's network callbacks into UI actions on the
 * weakly held activity. An SMS success sets the code field's hint, and failures show a toast with
 * msg.obj appended. A registration success shows a toast, opens LoginActivity and finishes the
 * register screen. Codes 0 and 1 switch the button text between the countdown and the get-code
 * prompt.
 */
package com.valneto.yidianzhan.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneto.yidianzhan.R;

import java.lang.ref.WeakReference;

public class RegisterActivityHandler extends Handler {
	private WeakReference<RegisterActivity> mActivity;
	public final static int TEST_MESSAGE = 9999;

	public RegisterActivityHandler(RegisterActivity theActivity) {
		this.mActivity = new WeakReference<RegisterActivity>(theActivity);
	}

	@Override
	public void handleMessage(Message msg) {
		RegisterActivity theActivity = this.mActivity.get();
		// Messages that arrive after the activity has been collected are ignored.
		if (theActivity == null) {
			return;
		}
		switch (msg.what) {
		case RegisterActivity.CHECK_SMS_SUCCCESS:
			theActivity.setSms(String.valueOf(msg.obj));
			break;
		case RegisterActivity.CHECK_SMS_FAIL:
			// String concatenation turns a null msg.obj into the text "null" after the failure
			// prefix.
			Toast.makeText(theActivity, "发送失败"+msg.obj, Toast.LENGTH_LONG).show();
			break;
		case RegisterActivity.REGIST_SUCCCESS:
			Toast.makeText(theActivity, R.string.regist_success, Toast.LENGTH_LONG)
					.show();
			Intent intentLogin = new Intent(theActivity,LoginActivity.class);
			theActivity.startActivity(intentLogin);
			theActivity.finish();
			break;
		case RegisterActivity.REGIST_SMS_FAIL:
			Toast.makeText(theActivity, theActivity.getString(R.string.regist_fail)+msg.obj, Toast.LENGTH_LONG)
					.show();
			break;
		case 0:
			theActivity.showCountdownText();
			break;
		case 1:
			theActivity.showGetCodeText();
			break;
		default:
			break;
		}
	}
}
