/*
 * Hosts two fragments from the activity_click_marker layout: a top card and a bottom horizontal
 * charging strip. After the base setup, each fragment is kept under its action interface only if
 * it implements it, and the strip's topHorizontalScrollView_ll row is hidden. The top-card
 * listener callbacks are left empty.
 */
package com.valneto.yidianzhan.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentAction;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentListener;
import com.valneto.yidianzhan.interfaces.HorizontalChargingAction;

/**
 * @description 电站信息
 */
public class ContentTopFragmentActivity extends ActivityBase implements
		ContentTopFragmentListener {

	public ContentTopFragmentActivity() {
		super();
	}

	/**
	 * Static and replaced on every onCreate; the handler keeps only a weak reference to this
	 * activity.
	 */
	public static ContentTopFragmentActivityHandler handler;

	private LinearLayout topcontent;

	private Button scan_zxing;

	private LinearLayout topHorizontalScrollView_ll;

	/** 顶部可暗显收缩的界面 */
	private ContentTopFragmentAction topAction = null;

	/** 底部横向滚动的界面 */
	private HorizontalChargingAction botAction = null;

	@Override
	protected void initFragments(Bundle savedInstanceState) {
		FragmentManager fragmentManager = getFragmentManager();

		Fragment topfragment = fragmentManager
				.findFragmentById(R.id.topContentfragment);

		// instanceof is also false for null, so topAction is null both when the fragment is
		// missing and when it has another type.
		if (topfragment instanceof ContentTopFragmentAction) {
			this.topAction = (ContentTopFragmentAction) topfragment;
		} else {
			this.topAction = null;
		}

		Fragment botfragment = fragmentManager
				.findFragmentById(R.id.charging_fragment);

		if (botfragment instanceof HorizontalChargingAction) {
			this.botAction = (HorizontalChargingAction) botfragment;
		} else {
			this.botAction = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because it is passed into it.
		handler = new ContentTopFragmentActivityHandler(this);
		super.onCreate(R.layout.activity_click_marker, handler, savedInstanceState);
		initFragments(savedInstanceState);

		// The row is looked up inside the charging fragment's view, so that fragment must already
		// be in the layout.
		topHorizontalScrollView_ll = (LinearLayout) (findViewById(
				R.id.charging_fragment).findViewById(
				R.id.topHorizontalScrollView_ll));
		// INVISIBLE keeps the row's space in the layout, unlike GONE.
		topHorizontalScrollView_ll.setVisibility(View.INVISIBLE);

	}

	// 以下可以暗显收缩的界面的接口实现函数
	@Override
	public void onTopCardClicked() {

	}

	/**
	 * These listener callbacks do nothing, so card clicks, slides and navigation requests cause no
	 * action here.
	 */
	@Override
	public void onTopCardUpToDown() {

	}

	@Override
	public void onTopCardDownToUp() {

	}

	@Override
	public void onNav() {

	}

}
