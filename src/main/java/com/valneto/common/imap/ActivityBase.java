/*
 * Base activity with a fixed setup order: fragments, variables, controls, views. It forwards
 * lifecycle events to an optional Callback. Server-time queries go through RestApplication, and
 * two inner callback classes route the results to overridable hooks. The layout overload of
 * onCreate sets the content view, keeps the application if it is a RestApp, and stores the handler
 * in a static field.
 */
package com.valneto.common.imap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.baosight.imap.rest.client.RestApp;

import java.util.Calendar;
import java.util.Date;

public class ActivityBase extends Activity {

	public interface Callback {

		public void onCreate();

		public void onResume();

		public void onPause();

		public void onDestroy();
	}

	/**
	 * Static, so the last activity to call the layout overload of onCreate replaces the handler
	 * seen by every instance.
	 */
	private static Handler theHandler = null;

	private RestApp theApp = null;

	/**
	 * When null, lifecycle events are not forwarded.
	 */
	private Callback callback = null;

	private GetServerTimeCallbackClass getServerTimeCallbackClass = new GetServerTimeCallbackClass();
	private GetServerDateTimeCallbackClass getServerDateTimeCallbackClass = new GetServerDateTimeCallbackClass();

	/**
	 * super.onCreate here goes straight to Activity, so the Bundle overload below and its setup
	 * hooks do not also run. The hooks run once, after setContentView, so they can look up views.
	 */
	protected void onCreate(int layoutId, Handler handler, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(layoutId);

		Application app = getApplication();
		// If the application is not a RestApp, getApp returns null.
		if (app instanceof RestApp) {
			theApp = (RestApp) app;
		}

		theHandler = handler;

		// The order is fixed: fragments, then variables, then controls, then views, so later hooks
		// can use what earlier ones set up.
		initFragments(savedInstanceState);
		initVirables(savedInstanceState);
		initControls(savedInstanceState);
		initViews(savedInstanceState);
	}

	public void setGetServerTimeTimeout(long milliseconds) {
		RestApplication.setTimeout(milliseconds);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 父类先调用，主要是表层对象初始化，如布局，全局变量等

		if (callback != null) {
			callback.onCreate();
		}

		initFragments(savedInstanceState);
		initVirables(savedInstanceState);
		initControls(savedInstanceState);
		initViews(savedInstanceState);
	}

	/**
	 * Empty by default; subclasses override it to receive Date answers from getCurrentServerTime.
	 */
	protected void onGetServerTimeResponse(long callSequence, Date serverTime) {
		;
	}

	/**
	 * Empty by default; receives Calendar answers from getCurrentServerDateTime.
	 */
	protected void onGetServerTimeResponse(long callSequence, Calendar serverTime) {
		
	}

	protected void onGetServerTimeout(long callSequence) {
		;
	}

	/**
	 * Returns the value given by RestApplication.getServerTime. The answer arrives later through
	 * GetServerTimeCallbackClass as a Date, or as a timeout.
	 */
	public long getCurrentServerTime() {
		return RestApplication.getServerTime(getServerTimeCallbackClass);
	}

	/**
	 * Same call, but the answer comes through the Calendar-based callback.
	 */
	public long getCurrentServerDateTime() {
		return RestApplication.getServerTime(getServerDateTimeCallbackClass);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (callback != null) {
			callback.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (callback != null) {
			callback.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (callback != null) {
			callback.onDestroy();
		}
	}

	protected void initFragments(Bundle savedInstanceState) {

	}

	protected void initControls(Bundle savedInstanceState) {

	}

	protected void initViews(Bundle savedInstanceState) {

	}

	protected void initVirables(Bundle savedInstanceState) {

	}

	protected RestApp getApp() {
		return theApp;
	}

	protected Handler getHandler() {
		return theHandler;
	}

	/**
	 * Both inner callback classes send timeouts to the same onGetServerTimeout hook, whichever
	 * query was made.
	 */
	private class GetServerTimeCallbackClass implements RestApplication.GetServerTimeCallback {

		@Override
		public void onGetServerTime(long callSequence, Date serverTime) {
			onGetServerTimeResponse(callSequence, serverTime);
		}

		@Override
		public void onGetServerTimeout(long callSequence) {
			ActivityBase.this.onGetServerTimeout(callSequence);
		}

	}

	private class GetServerDateTimeCallbackClass implements RestApplication.GetServerDateTimeCallback {

		@Override
		public void onGetServerTime(long callSequence, Calendar serverTime) {
			onGetServerTimeResponse(callSequence, serverTime);
			
		}

		@Override
		public void onGetServerTimeout(long callSequence) {
			ActivityBase.this.onGetServerTimeout(callSequence);
		}

	}
}
