/*
 * Test activity that hosts the time-select fragment from its layout, configures it once in
 * onCreate, and implements the fragment's listener with an empty appointment callback. The menu is
 * inflated from test_time_select, and its settings item is accepted without any action.
 */
package com.valneto.yidianzhan.tests;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.TimeSelectFragmentAction;
import com.valneto.yidianzhan.interfaces.TimeSelectFragmentListener;

public class TestTimeSelectActivity extends Activity implements TimeSelectFragmentListener {

	private TimeSelectFragmentAction timeselect = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_time_select);
		
		Fragment fragment = getFragmentManager().findFragmentById(R.id.timeselectfragment);
		// The limits 6 and 15 are applied only when the fragment implements
		// TimeSelectFragmentAction; otherwise timeselect stays null.
		if (fragment instanceof TimeSelectFragmentAction) {
			timeselect = (TimeSelectFragmentAction)fragment;
			
			timeselect.setMaximumLength(6);
			timeselect.setMinimumStep(15);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_time_select, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void appointmentCilck() {
	}
}
