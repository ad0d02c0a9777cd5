/*
 * Holds one lazily created instance with a list of registered activities; getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.valneto.charmam.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that register themselves.
 */
public class SysApplication {

	private static SysApplication instance;

	/**
	 * An activity added twice appears twice.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
