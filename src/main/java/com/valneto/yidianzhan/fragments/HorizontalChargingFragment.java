/*
 * A fragment that shows a week strip of seven day labels above a grid where a calendar view draws
 * bookings per column, with a timeline fragment for the hours and a charger list fragment for the
 * column headers. The host activity calls setCurrentTime to set the base date, which fills the
 * labels and clears the grid. It then calls setColumnHeader and setCalendar to load columns and
 * bookings. Tapping a label highlights it and reports the matching date to the activity's
 * HorizontalChargingListener. collapse and expand hide or show the top panel, and the height and
 * state queries read that panel's visibility. onCreateView must run before the other calls,
 * because it looks up every view they use.
 */
package com.valneto.yidianzhan.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.common.imap.CalendarViewAction;
import com.valneto.common.imap.CalendarViewListener;
import com.valneto.common.imap.SyncHorizontalScrollView;
import com.valneto.common.imap.SyncVerticalScrollView;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.ChargerListFragmentAction;
import com.valneto.yidianzhan.interfaces.HorizontalChargingAction;
import com.valneto.yidianzhan.interfaces.HorizontalChargingListener;
import com.valneto.yidianzhan.interfaces.TimeLineFragmentAction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class HorizontalChargingFragment extends Fragment implements CalendarViewListener, HorizontalChargingAction {
	/**
	 * Tag for the collapse and expand log lines.
	 */
	private final static String TAG = "HorizontalChargingFragment";
	/**
	 * Each pair is linked through sync() in onCreateView.
	 */
	private SyncVerticalScrollView leftVerticalScrollView, rightVerticalScrollView;
	private SyncHorizontalScrollView topHorizontalScrollView, bottomHorizontalScrollView;
	/**
	 * day_N shows the two-digit day of the month for the base date plus N-1 days, and week_N shows
	 * that day's weekday name.
	 */
	private TextView day_1, day_2, day_3, day_4, day_5, day_6, day_7;
	private TextView week_1, week_2, week_3, week_4, week_5, week_6, week_7;
	private LinearLayout rootLayout = null;
	private HorizontalChargingListener listener = null;
	// "Calendar" alone names the inherited HorizontalChargingAction.Calendar here
	private java.util.Calendar currentDate = java.util.Calendar.getInstance();
	/**
	 * Background drawables for an unselected label (white) and the selected label (blue).
	 */
	private int white = R.drawable.daybackground_white;
	private int blue = R.drawable.daybackground_blue;
	/**
	 * Stays 1 until setColumnHeader replaces it with the real column count.
	 */
	private int totalColumns = 1;
	/**
	 * First hour shown by both the timeline and the calendar grid, taken from the time passed to
	 * setCurrentTime or changeSelectedDate.
	 */
	private int beginHour = 0;
	private CalendarViewAction calendarView = null;
	private TimeLineFragmentAction timeline = null;
	private ChargerListFragmentAction chargelist = null;
	private LinearLayout collapsedPanel = null;
	private View rootView = null;
	/**
	 * Offset from 0 to 6 of the selected label; onClickDate only notifies the listener when a new
	 * index differs from this one.
	 */
	private int currentSelectIndex = 0;
	/**
	 * Base date plus currentSelectIndex days; this is the value sent to the listener.
	 */
	private java.util.Calendar currentSelectDate = java.util.Calendar.getInstance();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is set only if the host activity implements the interface; otherwise date
		// changes and calendar clicks are silently dropped.
		if (activity instanceof HorizontalChargingListener) {
			listener = (HorizontalChargingListener) activity;			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * expanded tracks the requested panel state. firstCollpase makes the first collapse hide the
	 * panel at once, even when animation is requested.
	 */
	private boolean expanded = true;
	private boolean firstCollpase = true;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_horizontal_charging,	container, false);
		collapsedPanel = (LinearLayout) rootView.findViewById(R.id.topHorizontalScrollView_ll);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.fragmentrootid);
		topHorizontalScrollView = (SyncHorizontalScrollView) rootView.findViewById(R.id.topHorizontalScrollView);
		bottomHorizontalScrollView = (SyncHorizontalScrollView) rootView.findViewById(R.id.bottomHorizontalScrollView);
		bottomHorizontalScrollView.sync(topHorizontalScrollView);
		leftVerticalScrollView = (SyncVerticalScrollView) rootView.findViewById(R.id.leftVerticalScrollView);
		rightVerticalScrollView = (SyncVerticalScrollView) rootView.findViewById(R.id.rightVerticalScrollView);
		rightVerticalScrollView.sync(leftVerticalScrollView);
		View calendarLayout = rootView.findViewById(R.id.rootLayout);
		day_1 = (TextView) rootView.findViewById(R.id.day_1);
		day_2 = (TextView) rootView.findViewById(R.id.day_2);
		day_3 = (TextView) rootView.findViewById(R.id.day_3);
		day_4 = (TextView) rootView.findViewById(R.id.day_4);
		day_5 = (TextView) rootView.findViewById(R.id.day_5);
		day_6 = (TextView) rootView.findViewById(R.id.day_6);
		day_7 = (TextView) rootView.findViewById(R.id.day_7);
		day_1.setOnClickListener(new btnCilck());
		day_2.setOnClickListener(new btnCilck());
		day_3.setOnClickListener(new btnCilck());
		day_4.setOnClickListener(new btnCilck());
		day_5.setOnClickListener(new btnCilck());
		day_6.setOnClickListener(new btnCilck());
		day_7.setOnClickListener(new btnCilck());
		week_1 = (TextView) rootView.findViewById(R.id.week_1);
		week_2 = (TextView) rootView.findViewById(R.id.week_2);
		week_3 = (TextView) rootView.findViewById(R.id.week_3);
		week_4 = (TextView) rootView.findViewById(R.id.week_4);
		week_5 = (TextView) rootView.findViewById(R.id.week_5);
		week_6 = (TextView) rootView.findViewById(R.id.week_6);
		week_7 = (TextView) rootView.findViewById(R.id.week_7);
		// The same row height goes to both the calendar grid and the timeline so that their hour
		// rows line up.
		float unit = 50;
		// Later methods such as setCurrentTime and setCalendar use calendarView without checking
		// it, so the view with this id must implement CalendarViewAction.
		if (calendarLayout instanceof  CalendarViewAction) {
			calendarView = (CalendarViewAction)calendarLayout;			
		}
		if (calendarView != null) {
			calendarView.setEqualColumnWidth(true);
			calendarView.setTimeLineIcon(R.drawable.timelines, 3);
			calendarView.setTextPaddingTop(20.0f);
			calendarView.setCalendarViewListener(this);
			calendarView.setCalendarTextSize(10.0f);
			calendarView.setColumnsCount(totalColumns);
			calendarView.setBeginHour(0);
			calendarView.setRowHeight(unit);
			calendarView.setColumnPadding(5.0f);
			calendarView.setCalendarTextColor(getResources().getColor(R.color.font_color));
			calendarView.setTimeLineIcon(R.drawable.timelines, 5);
		}

		// The timeline is looked up in the parent fragment manager first and then among child
		// fragments, so it is found either way it is nested.
		Fragment timelineFragment = getFragmentManager().findFragmentById(R.id.timelinefragment);
		if (timelineFragment instanceof TimeLineFragmentAction) {
			timeline = (TimeLineFragmentAction)timelineFragment;
		}
		if (timeline == null) {
			Fragment childTimelineFragment = getChildFragmentManager().findFragmentById(R.id.timelinefragment);
			if (childTimelineFragment instanceof TimeLineFragmentAction) {
				timeline = (TimeLineFragmentAction)childTimelineFragment;
			}
		}
		if (timeline != null) {
			timeline.setTimeLineTextSize(10.0f);
			timeline.setBeginHour(0);
			timeline.setRowHeight(unit);
			timeline.setTimeLineTextColor(getResources().getColor(R.color.font_color));
			timeline.setBackgroundImage(R.drawable.timelines);
		}
		
		// Same two-step lookup as the timeline, for the charger list.
		Fragment chargelistFragment = getFragmentManager().findFragmentById(R.id.chargelistfragment);
		if (chargelistFragment instanceof ChargerListFragmentAction) {
			chargelist = (ChargerListFragmentAction)chargelistFragment;			
		}
		if (chargelist == null) {
			Fragment childChargelistFragment = getChildFragmentManager().findFragmentById(R.id.chargelistfragment);
			if (childChargelistFragment instanceof ChargerListFragmentAction) {
				chargelist = (ChargerListFragmentAction)childChargelistFragment;			
			}			
		}
		if (chargelist != null) {
			chargelist.setColumnsCount(totalColumns);
			// Placeholder for the single default column until setColumnHeader supplies real names
			// and types.
			chargelist.setChargerInfo(0, "", ChargerListFragmentAction.AC_DC_TYPE.None, false);
			chargelist.setChargeListTextColor(getResources().getColor(R.color.font_color));
		}
		return rootView;
	}

	/**
	 * Fills all seven labels starting at the given date. The day number is the last two characters
	 * of the "yyyy-MM-dd" text, so "-05" shows as "05".
	 */
	private void changeDate(Date date) {
		String data1 = getNowDay(date);
		day_1.setText(data1.substring(data1.length() - 2, data1.length()));
		// The weekday is found by formatting the date to text and parsing it back inside
		// getWeekday.
		week_1.setText(getWeekday(getNowDay(date)));
		// Loop indexes 1 to 6 map to labels 2 to 7, each offset i days from the base date.
		for (int i = 1; i <= 6; i++) {
			switch (i) {
			case 1:
				String data2 = getNowDay(getDateAfter(date, i));
				day_2.setText(data2.substring(data2.length() - 2, data2.length()));
				week_2.setText(getWeekday(getNowDay(getDateAfter(date, i))));
				break;
			case 2:
				String data3 = getNowDay(getDateAfter(date, i));
				day_3.setText(data3.substring(data3.length() - 2, data3.length()));
				week_3.setText(getWeekday(getNowDay(getDateAfter(date, i))));
				break;
			case 3:
				String data4 = getNowDay(getDateAfter(date, i));
				day_4.setText(data4.substring(data4.length() - 2, data4.length()));
				week_4.setText(getWeekday(getNowDay(getDateAfter(date, i))));
				break;
			case 4:
				String data5 = getNowDay(getDateAfter(date, i));
				day_5.setText(data5.substring(data5.length() - 2, data5.length()));
				week_5.setText(getWeekday(getNowDay(getDateAfter(date, i))));
				break;
			case 5:
				String data6 = getNowDay(getDateAfter(date, i));
				day_6.setText(data6.substring(data6.length() - 2, data6.length()));
				week_6.setText(getWeekday(getNowDay(getDateAfter(date, i))));
				break;
			case 6:
				String data7 = getNowDay(getDateAfter(date, i));
				day_7.setText(data7.substring(data7.length() - 2, data7.length()));
				week_7.setText(getWeekday(getNowDay(getDateAfter(date, i))));
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * Maps each label's view id to its index from 0 to 6; a click on any other view does nothing.
	 */
	class btnCilck implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.day_1:
				changeDate(0);
				break;
			case R.id.day_2:
				changeDate(1);
				break;
			case R.id.day_3:
				changeDate(2);
				break;
			case R.id.day_4:
				changeDate(3);
				break;
			case R.id.day_5:
				changeDate(4);
				break;
			case R.id.day_6:
				changeDate(5);
				break;
			case R.id.day_7:
				changeDate(6);
				break;
			}
		}
	}
	
	/**
	 * Builds the selected date by copying the base date, with seconds zeroed, and adding index
	 * days. Because addDays clears the time only for a positive offset, index 0 keeps the base
	 * hour and minute while other days start at 00:00. For example, a base time of 14:30 with
	 * index 2 gives two days later at 00:00. Tapping the label that is already selected sends
	 * nothing.
	 */
	private void onClickDate(int index) {
		if (currentSelectIndex != index) {
			currentSelectIndex = index;
			copyDate(currentDate, currentSelectDate);
			addDays(currentSelectDate, currentSelectIndex);
			if (listener != null) {
				long t = currentSelectDate.getTimeInMillis();
				Date date = new Date(t);
				listener.onChangeDate(date);
			}
		}
	}
	/**
	 * Selects a day and then repaints. setBackground resets every text color, so the selected
	 * label's white text must be set after it. An index outside 0 to 6 changes nothing.
	 */
	private void changeDate(int day) {
		switch(day) {
		case 0:
			onClickDate(0);
			setBackground(blue, white, white, white, white, white, white);
			day_1.setTextColor(getResources().getColor(R.color.white));
			break;	
			
		case 1:
			onClickDate(1);
			setBackground(white, blue, white, white, white, white, white);
			day_2.setTextColor(getResources().getColor(R.color.white));
			break;
			
		case 2:
			onClickDate(2);
			setBackground(white, white, blue, white, white, white, white);
			day_3.setTextColor(getResources().getColor(R.color.white));
			break;
			
		case 3:
			onClickDate(3);
			setBackground(white, white, white, blue, white, white, white);
			day_4.setTextColor(getResources().getColor(R.color.white));
			break;
			
		case 4:
			onClickDate(4);
			setBackground(white, white, white, white, blue, white, white);
			day_5.setTextColor(getResources().getColor(R.color.white));
			break;
			
		case 5:
			onClickDate(5);
			setBackground(white, white, white, white, white, blue, white);
			day_6.setTextColor(getResources().getColor(R.color.white));
			break;
			
		case 6:
			onClickDate(6);
			setBackground(white, white, white, white, white, white, blue);
			day_7.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	/**
	 * Applies one background per label and resets all seven text colors to the week color.
	 */
	private void setBackground(int day1Bg, int day2Bg, int day3Bg, int day4Bg,
			int day5Bg, int day6Bg, int day7Bg) {
		day_1.setBackgroundResource(day1Bg);
		day_2.setBackgroundResource(day2Bg);
		day_3.setBackgroundResource(day3Bg);
		day_4.setBackgroundResource(day4Bg);
		day_5.setBackgroundResource(day5Bg);
		day_6.setBackgroundResource(day6Bg);
		day_7.setBackgroundResource(day7Bg);
		
		day_1.setTextColor(getResources().getColor(R.color.week));
		day_2.setTextColor(getResources().getColor(R.color.week));
		day_3.setTextColor(getResources().getColor(R.color.week));
		day_4.setTextColor(getResources().getColor(R.color.week));
		day_5.setTextColor(getResources().getColor(R.color.week));
		day_6.setTextColor(getResources().getColor(R.color.week));
		day_7.setTextColor(getResources().getColor(R.color.week));
	}

	/**
	 * Formats the hour on a 24-hour clock and parses it back, so 09 becomes 9.
	 */
	@SuppressLint("SimpleDateFormat")
	private int getHour(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		return Integer.parseInt(sdf.format(d));
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getNowDay(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}

	/**
	 * This works because Calendar is lenient by default: a day past the month's end rolls over.
	 * Day 30 plus 3 in a 31-day month becomes day 2 of the next month, and a negative offset moves
	 * backward.
	 */
	public static Date getDateAfter(Date d, int day) {
		java.util.Calendar now = java.util.Calendar.getInstance();
		now.setTime(d);
		now.set(java.util.Calendar.DAY_OF_MONTH, now.get(java.util.Calendar.DAY_OF_MONTH) + day);
		return now.getTime();
	}

	/**
	 * Formats the weekday as "E" in the default locale, then replaces "星期" with "周" to shorten
	 * Chinese names, so 星期一 becomes 周一. If parsing fails, the stack trace is printed and d stays
	 * null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getWeekday(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("E");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdf2.format(d).replace("星期", "周");
	}

	@Override
	public void onCalendarClick(int calendarId) {
		if (listener != null) {
			listener.onCalendarClick(calendarId);			
		}
	}
	
	@Override
	public void onSizeChange(int width, int height) {
		if (chargelist != null) {			
			chargelist.setChargeListWidth(width);
		} else {			
			Toast.makeText(getActivity(), "[ERROR]chargelist is null.", Toast.LENGTH_SHORT).show();					
		}
	}

	/**
	 * Moves the date by a days and resets the time to midnight only when a is positive. A zero or
	 * negative a keeps the time.
	 */
	private void addDays(java.util.Calendar c, int a) {
		c.add(java.util.Calendar.DAY_OF_MONTH, a);
		if (a > 0) {
			c.set(java.util.Calendar.HOUR_OF_DAY, 0);
			c.set(java.util.Calendar.MINUTE, 0);
			c.set(java.util.Calendar.SECOND, 0);
			c.set(java.util.Calendar.MILLISECOND, 0);
		}
	}

	/**
	 * Copies the date and time down to the minute from c1 into c2 and zeroes the seconds and
	 * milliseconds.
	 */
	private void copyDate(java.util.Calendar c1, java.util.Calendar c2) {
		c2.set(java.util.Calendar.YEAR, c1.get(java.util.Calendar.YEAR));
		c2.set(java.util.Calendar.MONTH, c1.get(java.util.Calendar.MONTH));
		c2.set(java.util.Calendar.DAY_OF_MONTH, c1.get(java.util.Calendar.DAY_OF_MONTH));
		c2.set(java.util.Calendar.HOUR_OF_DAY, c1.get(java.util.Calendar.HOUR_OF_DAY));
		c2.set(java.util.Calendar.MINUTE, c1.get(java.util.Calendar.MINUTE));
		c2.set(java.util.Calendar.SECOND, 0);
		c2.set(java.util.Calendar.MILLISECOND, 0);
	}

	/**
	 * Reads the local date fields from d and writes them into c with seconds cleared. It returns
	 * the hour, so 14:37 sets c to 14:37:00.000 and returns 14.
	 */
	private int setDate(java.util.Calendar c, Date d) {
		int year = d.getYear() + 1900;
		int month = d.getMonth();
		int date = d.getDate();
		int hours = d.getHours();
		int min = d.getMinutes();
		c.set(java.util.Calendar.YEAR, year);
		c.set(java.util.Calendar.MONTH, month);
		c.set(java.util.Calendar.DAY_OF_MONTH, date);
		c.set(java.util.Calendar.HOUR_OF_DAY, hours);
		c.set(java.util.Calendar.MINUTE, min);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return hours;
	}


	@Override
	public void setCurrentTime(Date time) {
		currentSelectIndex = 0;
		changeDate(0);
		beginHour = setDate(currentDate, time);
		changeDate(time);	
		if (timeline != null) {
			timeline.setBeginHour(beginHour);			
		} else {
			Toast.makeText(getActivity(), "[ERROR]timeline is null.", Toast.LENGTH_SHORT).show();			
		}
		calendarView.setBeginHour(beginHour);
		calendarView.removeAllCalendar();
	}

	@Override
	public void changeSelectedDate(Date time) {
		beginHour = time.getHours();		
		if (timeline != null) {
			timeline.setBeginHour(beginHour);			
		} else {
			Toast.makeText(getActivity(), "[ERROR]timeline is null.", Toast.LENGTH_SHORT).show();			
		}
		calendarView.setBeginHour(beginHour);
		calendarView.removeAllCalendar();
	}
	
	@Override
	public void setColumnHeader(List<ColumnHeader> columnHeaderList) {
		totalColumns = columnHeaderList.size();
		calendarView.setColumnsCount(totalColumns);		
		if (chargelist != null) {			
			chargelist.setColumnsCount(totalColumns);
			for(int i = 0; i < totalColumns; i++) {			
				ColumnHeader column = columnHeaderList.get(i);
				// A type that none of the cases match keeps the AC default.
				ChargerListFragmentAction.AC_DC_TYPE type = ChargerListFragmentAction.AC_DC_TYPE.AC;
				boolean hasGun = column.isHasGun();
				switch(column.getType()) {
				case AC:
					type = ChargerListFragmentAction.AC_DC_TYPE.AC;
					break;
				case DC:
					type = ChargerListFragmentAction.AC_DC_TYPE.DC;
					break;
				case ACDC:
					type = ChargerListFragmentAction.AC_DC_TYPE.ACDC;
					break;
				}
				String name = column.getName();
				chargelist.setChargerInfo(i, name, type, hasGun);
			}
		} else {			
			Toast.makeText(getActivity(), "[ERROR]chargelist is null.", Toast.LENGTH_SHORT).show();			
		}
		calendarView.refresh();		
	}

	@Override
	public void setCalendar(List<Calendar> calendarList) {		
		calendarView.removeAllCalendar();
		for(int i = 0; i < calendarList.size(); i++) {
			Calendar cal = calendarList.get(i);
			int columnId = cal.getColumn();
			int beginHour = cal.getBeginTime().getHours();
			int beginMin = cal.getBeginTime().getMinutes();
			int endHour = cal.getEndTime().getHours();
			int endMin = cal.getEndTime().getMinutes();
			calendarView.addCalendar(i, columnId, beginHour, beginMin, endHour, endMin, R.drawable.cal);
		}
		calendarView.refresh();
	}

	@Override
	public void reset() {
		changeDate(0);
	}

	@Override
	public void collapse(boolean animation) {
		if (expanded) {
			expanded = false;
			if (animation) {
				if (firstCollpase) {
					if (collapsedPanel != null) {
						collapsedPanel.setVisibility(View.GONE);
					}					
				} else {
					TranslateAnimation animation1 = new TranslateAnimation(
							Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					animation1.setDuration(2000L);
		
					rootLayout.startAnimation(animation1);
		
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (collapsedPanel != null) {
								collapsedPanel.setVisibility(View.GONE);
							}
						}
					}, 2000L);
				}
			} else {
				if (collapsedPanel != null) {
					collapsedPanel.setVisibility(View.GONE);
				}				
			}
			Log.i(TAG, "HorizontalChargingFragment collapsed.");
			firstCollpase = false;
		}
	}

	@Override
	public void expand(boolean animation) {
		if (!expanded) {
			expanded = true;
			if (collapsedPanel != null) {
				collapsedPanel.setVisibility(View.VISIBLE);
			}			
			Log.i(TAG, "HorizontalChargingFragment expanded.");
		}
	}

	@Override
	public int getExpandedHeight() {		
		int height = 0;
        int h = rootView.getHeight();

		if (collapsedPanel.getVisibility() == View.VISIBLE) {
			height = h;
			Log.i("[Animation]", "[Bottom]ExpandedHeight:" + height);
		} else {
			height = 0;
			Log.i("[Animation]", "[Bottom]Cannot get ExpandedHeight, Total:" + h);
		}
		return height;
	}

	@Override
	public int getCollapsedHeight() {
		int height = 0;
        int h = rootView.getHeight();
        
        int ch = collapsedPanel.getHeight();

		if (collapsedPanel.getVisibility() == View.VISIBLE) {
			height = h - ch;
			Log.i("[Animation]", "[Bottom]CollapsedHeight:" + h + "-" + ch + "=" + (h - ch));
		} else {
			height = h;
			Log.i("[Animation]", "[Bottom]CollapsedHeight:" + h);			
		}
		return height;		
	}

	@Override
	public int getCurrentHeight() {
		int h = rootView.getHeight();
        return h;
	}

	@Override
	public boolean isExpanded() {
        int h = rootView.getHeight();
        
        int ch = collapsedPanel.getHeight();
        boolean result = false;
		if (collapsedPanel.getVisibility() == View.VISIBLE) {
			result = true;
			Log.i("[Animation]", "[Bottom Expanded]Height:" + h + "-" + ch + "=" + (h - ch));
		} else {
			Log.i("[Animation]", "[Bottom Collapsed]Height:" + h + "+" + ch + "=" + (h + ch));
			result = false;
		}
		return result;
	}

	@Override
	public boolean isCollapsed() {
        int h = rootView.getHeight();
        
        int ch = collapsedPanel.getHeight();
        boolean result = false;
		if (collapsedPanel.getVisibility() == View.VISIBLE) {
			result = false;
			Log.i("[Animation]", "[Bottom Expanded]Height:" + h + "-" + ch + "=" + (h - ch));
		} else {
			Log.i("[Animation]", "[Bottom Collapsed]Height:" + h + "+" + ch + "=" + (h + ch));
			result = true;
		}
		return result;
	}
}
