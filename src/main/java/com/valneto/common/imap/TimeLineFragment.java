/*
 * A Fragment that shows 25 hour labels, for hours 0 through 24, and applies the
 * TimeLineFragmentAction styling calls to all of them. onCreateView fills the label array from the
 * layout. Each setter loops over every entry, so setters need onCreateView to have run.
 * setBeginHour hides the labels before a given hour, and the float setRowHeight converts dp into
 * an even number of pixels before sizing each label.
 */
package com.valneto.common.imap;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneto.yidianzhan.R;

public class TimeLineFragment extends Fragment implements TimeLineFragmentAction {
	
	/**
	 * Indices 0 through 24 map to hour0 through hour24, which is why the loops use <= 24.
	 */
	private TextView[] timeline = new TextView[25];
	/**
	 * Stored by the setters and returned by the getters only.
	 */
	private int beginHour = 0;
	private int rowHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_timeline, container, false);

		timeline[0] = (TextView)rootView.findViewById(R.id.hour0);
		timeline[1] = (TextView)rootView.findViewById(R.id.hour1);
		timeline[2] = (TextView)rootView.findViewById(R.id.hour2);
		timeline[3] = (TextView)rootView.findViewById(R.id.hour3);
		timeline[4] = (TextView)rootView.findViewById(R.id.hour4);
		timeline[5] = (TextView)rootView.findViewById(R.id.hour5);
		timeline[6] = (TextView)rootView.findViewById(R.id.hour6);
		timeline[7] = (TextView)rootView.findViewById(R.id.hour7);
		timeline[8] = (TextView)rootView.findViewById(R.id.hour8);
		timeline[9] = (TextView)rootView.findViewById(R.id.hour9);
		timeline[10] = (TextView)rootView.findViewById(R.id.hour10);
		timeline[11] = (TextView)rootView.findViewById(R.id.hour11);
		timeline[12] = (TextView)rootView.findViewById(R.id.hour12);
		timeline[13] = (TextView)rootView.findViewById(R.id.hour13);
		timeline[14] = (TextView)rootView.findViewById(R.id.hour14);
		timeline[15] = (TextView)rootView.findViewById(R.id.hour15);
		timeline[16] = (TextView)rootView.findViewById(R.id.hour16);
		timeline[17] = (TextView)rootView.findViewById(R.id.hour17);
		timeline[18] = (TextView)rootView.findViewById(R.id.hour18);
		timeline[19] = (TextView)rootView.findViewById(R.id.hour19);
		timeline[20] = (TextView)rootView.findViewById(R.id.hour20);
		timeline[21] = (TextView)rootView.findViewById(R.id.hour21);
		timeline[22] = (TextView)rootView.findViewById(R.id.hour22);
		timeline[23] = (TextView)rootView.findViewById(R.id.hour23);
		timeline[24] = (TextView)rootView.findViewById(R.id.hour24);

		return rootView;
	}
	
	public int getBeginHour() {
		return this.beginHour;
	}
	
	public int getRowHeight() {
		return this.rowHeight;
	}
	
	@Override
	public void setBeginHour(int hour) {
		this.beginHour = hour;
		int i;
		for(i=0; i<hour; i++) {
			timeline[i].setVisibility(View.GONE);
		}
		for(i=hour; i<=24; i++) {
			timeline[i].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 设置Time Line控件的高度
	 */
	public void setRowHeight(int height) {
		// Changes each label's existing LayoutParams and asks for a new layout; needs onCreateView
		// to have run.
		this.rowHeight = height;
		// height is in pixels; the float overload supplies it already converted from dp.
		for(int i=0; i<=24; i++) {
			ViewGroup.LayoutParams layoutParams = timeline[i].getLayoutParams();
			layoutParams.height = height;
			timeline[i].setLayoutParams(layoutParams);
		}
	}

	/**
	 * 设置Time Line控件的字体颜色
	 * @param timelineTextColor 字体颜色。如Color.argb(0xff,0xff,0xff,0xff)
	 */
	public void setTimeLineTextColor(int timelineTextColor) {
		for (int i = 0; i <= 24; i++) {
			timeline[i].setTextColor(timelineTextColor);
		}
	}

	/**
	 * 设置Time Line控件的字体大小
	 * @param unit 字体单位。从TypedValue 的 COMPLEX_UNIT_XXX 字面常量中取值。
	 * @param timelineTextSize 字体大小
	 */
	public void setTimeLineTextSize(int unit, float timelineTextSize) {
		for (int i = 0; i <= 24; i++) {
			timeline[i].setTextSize(unit, timelineTextSize);
		}
	}

	/**
	 * 设置Time Line控件的字体
	 * @param timelineTextFont 字体family
	 * @param timelineTextFontStyle 字体风格
	 */
	public void setTimeLineTextFont(Typeface timelineTextFont, int timelineTextFontStyle) {
		for (int i = 0; i <= 24; i++) {
			timeline[i].setTypeface(timelineTextFont, timelineTextFontStyle);
		}
	}

	/**
	 * 设置Time Line控件的字符布局对齐
	 * @param timelineTextAlign 文字布局
	 */
	public void setTimeLineTextAlign(int timelineTextAlign) {
		for (int i = 0; i <= 24; i++) {
			timeline[i].setTextAlignment(timelineTextAlign);
		}
	}

	/**
	 * 设置Time Line控件的背景图像
	 * @param backgroundImage Time Line控件背景图像
	 */
	public void setBackgroundImage(int backgroundImage) {
		for (int i = 0; i <= 24; i++) {
			timeline[i].setBackgroundResource(backgroundImage);
		}
	}

	/**
	 * 设置Time Line控件的背景颜色
	 * @param backgroundColor Time Line控件背景颜色
	 */
	public void setBackgroundColor(int backgroundColor) {
		for (int i = 0; i <= 24; i++) {
			timeline[i].setBackgroundColor(backgroundColor);
		}
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 10.3 dp at density 3 gives
		// 30.9 + 0.5 = 31.4, so 31.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: 100 px at density 2 gives 50.5, so 50.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 设置Time Line控件的高度
	 * @param timelineRowHeight Time Line控件的高度，float类型
	 */
	@Override
	public void setRowHeight(float timelineRowHeight) {
		// 取一半换算为像素后再乘2，使行高为偶数像素
		float halfRowHeight = timelineRowHeight / 2.0f;
		// Density comes from the activity, so the fragment must be attached.
		Context context = this.getActivity();
		// Example at density 3: 45 dp halves to 22.5, giving 67.5 + 0.5 = 68, then 136 px;
		// converting 45 directly would give 135.
		int height = dip2px(context, halfRowHeight);
		setRowHeight(height*2);
	}

	/**
	 * 设置Time Line控件的字体大小
	 * @param timelineTextSize Time Line控件的字体大小，float类型
	 */
	@Override
	public void setTimeLineTextSize(float timelineTextSize) {
		for(int i=0; i<=24; i++) {
			// Fixes the unit to sp, unlike the two-argument overload.
			timeline[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, timelineTextSize);
		}
	}
}
