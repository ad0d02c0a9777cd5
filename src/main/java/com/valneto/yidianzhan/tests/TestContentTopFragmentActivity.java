/*
 * Test activity that shows the activity_click_marker layout and implements the top-content,
 * bottom-content and horizontal-charging listener interfaces with empty methods, so callbacks into
 * it have no effect. initFragments keeps a reference to the top fragment when that fragment offers
 * ContentTopFragmentAction.
 */
package com.valneto.yidianzhan.tests;

import android.app.Fragment;
import android.os.Bundle;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.ContentBotFragmentAction;
import com.valneto.yidianzhan.interfaces.ContentBotFragmentListener;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentAction;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentListener;
import com.valneto.yidianzhan.interfaces.HorizontalChargingListener;

import java.util.Date;

public class TestContentTopFragmentActivity extends ActivityBase implements
		ContentTopFragmentListener, HorizontalChargingListener,
		ContentBotFragmentListener {

	private ContentTopFragmentAction topAction = null;
	private ContentBotFragmentAction botAction = null;

	@Override
	protected void initFragments(Bundle savedInstanceState) {

		Fragment topfragment = getFragmentManager().findFragmentById(
				R.id.topContentfragment);
		// The cast is guarded by instanceof, so topAction stays null when the fragment is missing
		// or of another type, and any caller must check it before use.
		if (topfragment instanceof ContentTopFragmentAction) {
			topAction = (ContentTopFragmentAction) topfragment;
		} else {
			topAction = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_click_marker);
	}

	@Override
	public void testEvent(String message) {

	}

	@Override
	public void onCalendarClick(int calendarId) {

	}

	@Override
	public void onTopCardDownToUp() {

	}

	@Override
	public void onTopCardUpToDown() {

	}

	@Override
	public void onTopCardClicked() {

	}

	@Override
	public void onChangeDate(Date selectedDate) {

	}

	@Override
	public void onNav() {

	}
}
