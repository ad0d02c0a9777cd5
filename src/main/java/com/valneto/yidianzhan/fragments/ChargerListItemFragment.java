/*
 * Fragment for one charger column, holding a text label, a type icon and a second status icon.
 * ChargerListFragment drives it through the interface methods. show and hide check for a missing
 * view; setText, setChargeStatus, the color and size setters and setChargeListItemWidth all assume
 * onCreateView has already run, and otherwise throw a NullPointerException.
 */
package com.valneto.yidianzhan.fragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.ChargerListItemFragmentAction;

//充电桩列表项Fragment
public class ChargerListItemFragment extends Fragment implements ChargerListItemFragmentAction {

	private ImageView s1Image = null;
	private ImageView s2Image = null;
	private TextView textView = null;
	private View rootView = null;
	LinearLayout root = null;
	/**
	 * Last width applied by setChargeListItemWidth.
	 */
	private int ColumnWidth = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_chargelistitem, container,
				false);
		root = (LinearLayout) rootView
				.findViewById(R.id.rootLinearLayout);
		s1Image = (ImageView) rootView
				.findViewById(R.id.imageView1);
		s2Image = (ImageView) rootView
				.findViewById(R.id.imageView2);
		textView = (TextView) rootView.findViewById(R.id.toptext);
		return rootView;
	}

	/**
	 * typeCode picks the type icon: 1 shows bat3, 2 shows bat2, 3 shows bat1, and any other value hides
	 * the icon.
	 */
	@Override
	public void setChargeStatus(int typeCode, int parkCode) {
		if (typeCode == 1) {
			s1Image.setVisibility(View.VISIBLE);
			s1Image.setImageResource(R.drawable.bat3);
		} else if (typeCode == 2) {
			s1Image.setVisibility(View.VISIBLE);
			s1Image.setImageResource(R.drawable.bat2);
		} else if (typeCode == 3) {
			s1Image.setVisibility(View.VISIBLE);
			s1Image.setImageResource(R.drawable.bat1);
		} else {
			s1Image.setVisibility(View.GONE);
		}
		// Only parkCode 1 shows the second icon; any other value hides it.
		if (parkCode == 1) {// 占用
			s2Image.setVisibility(View.VISIBLE);
		} else { // 空闲
			s2Image.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		// The null check lets the parent call this before the view exists, and then it does
		// nothing.
		if (rootView != null)
			rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		if (rootView != null)
			rootView.setVisibility(View.GONE);
	}

	@Override
	public void setText(String text) {
		textView.setText(text);
	}

	@Override
	public void setChargeListTextColor(int calendarTextColor) {
		textView.setTextColor(calendarTextColor);
	}

	@Override
	public void setChargeListTextSize(int calendarTextSizeUnit,
			float calendarTextSize) {
		textView.setTextSize(calendarTextSizeUnit, calendarTextSize);
	}

	@Override
	public void setChargeListTextFont(Typeface calendarTextFont,
			int calendarTextFontStyle) {

	}

	@Override
	public void setChargeListTextAlign(int calendarTextAlign) {

	}

	@Override
	public void setChargeListItemWidth(int width) {
		ColumnWidth = width;
		// Changes the existing params in place without asking for a new layout. The width shows on
		// the next layout pass, which ChargerListFragment.setChargeListWidth requests.
		ViewGroup.LayoutParams llp = root.getLayoutParams();
		llp.width = ColumnWidth;
	}
}
