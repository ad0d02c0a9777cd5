/*
 * Activity that only shows the activity_record layout and has no logic of its own.
 */
package com.valneto.yidianzhan.activities;

import android.os.Bundle;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;

public class ChargeRecordActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
	}
}
