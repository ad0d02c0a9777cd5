/*
 * Test activity that only inflates activity_tes_top_fragmentt so that layout can be tried on its
 * own.
 */
package com.valneto.yidianzhan.tests;

import android.app.Activity;
import android.os.Bundle;

import com.valneto.yidianzhan.R;

public class TestTopFragmentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tes_top_fragmentt);
	}

}
