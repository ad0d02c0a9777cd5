/*
 * Hosts two fragments and a timer that fires once after ten seconds. The timer posts TEST_MESSAGE
 * to MainActivityHandler, which calls testEvent on the handler's thread. testEvent forwards the
 * text to whichever fragments implement the action interfaces, then issues a test REST call. The
 * response comes back through the handler into onTestRestApiResponse.
 */
package com.valneto.yidianzhan.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.beans.TestBean;
import com.valneto.yidianzhan.interfaces.BottomFragmentAction;
import com.valneto.yidianzhan.interfaces.MidFragmentAction;
import com.valneto.yidianzhan.interfaces.TopFragmentListener;
import com.valneto.yidianzhan.rest.api.TestRestApi;
import com.valneto.yidianzhan.rest.beans.TestRequestBean;
import com.valneto.yidianzhan.rest.beans.TestResponseBean;
import com.valneto.yidianzhan.rest.impl.RestApiFactory;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActivityBase implements TopFragmentListener {
	private MidFragmentAction midAction = null;
	private BottomFragmentAction botAction = null;

	@Override
	protected void initFragments(Bundle savedInstanceState) {
		FragmentManager fragmentManager = getFragmentManager();
		// A fragment is kept only if it implements the matching action interface; otherwise the
		// field stays null and testEvent skips it.
		Fragment midfragment = fragmentManager.findFragmentById(R.id.midfragment);
		if (midfragment instanceof MidFragmentAction)
			midAction = (MidFragmentAction) midfragment;
		else
			midAction = null;
		
		Fragment botfragment = fragmentManager.findFragmentById(R.id.botfragment);
		if (botfragment instanceof BottomFragmentAction)
			botAction = (BottomFragmentAction) botfragment;
		else
			botAction = null;
	}

	private Timer timer = new Timer();
	private TimerTask task = new TimerTask() {
		// Runs on the Timer's own thread, so it only posts a message instead of touching the
		// fragments directly.
		public void run() {
			Message message = new Message();
			message.what = MainActivityHandler.TEST_MESSAGE;
			MainActivity.this.getHandler().sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(R.layout.activity_main, new MainActivityHandler(this), savedInstanceState);
		// One-shot schedule: the task runs once, 10000 ms after creation.
		timer.schedule(task, 10000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the task if it has not yet fired, so no message is posted for a
		// destroyed activity.
		timer.cancel();
	}

	@Override
	public void testEvent(String message) {
		if (midAction != null)
			midAction.testAction(message);
		if (botAction != null) {
			// The bottom fragment takes the text wrapped in a TestBean, while the middle fragment
			// takes the plain string.
			TestBean msg = new TestBean();
			msg.setMessage(message);
			botAction.testAction(msg);
		}

		TestRestApi testRestApi = RestApiFactory.getTestRestApi(this);
		TestRequestBean request = new TestRequestBean();
		// The returned sequence number identifies this call; it arrives again as callSequence in
		// onTestRestApiResponse.
		long callSequence = testRestApi.callService(request, null);
		System.out.println("CallSequence:" + callSequence);
	}

	public void onTestRestApiResponse(long callSequence, TestRequestBean request, TestResponseBean response,
			Object param) {
	}
}
