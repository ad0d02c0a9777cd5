/*
 * Lets the user choose a start and end time inside a bounded window by scrolling a horizontal
 * strip. Four shared Calendars hold the state: minCalendar and maxCalendar bound the window, and
 * startCalendar and stopCalendar hold the selection. Each scroll callback moves whichever endpoint
 * has focus by stepMinute minutes. It then refreshes both EditTexts and, through layout(), resizes
 * three bars in proportion to the gaps min→start, start→stop and stop→max. onCreateView must run
 * before any setter or getter, because it creates the calendars and looks up the views.
 */
package com.valneto.common.imap;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneto.yidianzhan.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Serves callers through TimeSelectFragmentAction and receives scroll deltas from
 * CalibrateHorizontalScrollView. Focus changes on the two EditTexts decide which endpoint the
 * scrolling moves.
 */
public class TimeSelectFragment extends Fragment implements TimeSelectFragmentAction, CalibrateHorizontalScrollView.ScrollViewListener, View.OnFocusChangeListener, View.OnClickListener {
	private final static String TAG = "test";
	/**
	 * True while the start field has focus, so scrolling moves the start; false means scrolling
	 * moves the stop.
	 */
	private boolean setStart = true;
	private CalibrateHorizontalScrollView scroll = null;
	private ImageView left = null;
	private ImageView mid = null;
	private ImageView right = null;
	private EditText start = null;
	private EditText stop = null;
	private ImageView leftPoint = null;
	private ImageView rightPoint = null;
	/**
	 * Pixels taken off the container width before it is split among the three bars.
	 */
	private int pointerWidth = 3;
	private Calendar startCalendar = null;
	private Calendar stopCalendar = null;
	private Calendar minCalendar = null;
	private Calendar maxCalendar = null;
	private View rootView = null;
	/**
	 * Minutes an endpoint moves per scroll callback; setStepMinute and setMinimumStep both write
	 * it.
	 */
	private int stepMinute = 15;
	private boolean showdate = true;
	private RelativeLayout calendaroutView = null;
	/**
	 * Upper limit on the selection length in minutes; setMaximumLength converts hours into this
	 * unit.
	 */
	private int maxInterval = 99999999;
	/**
	 * Scroll offset restored when the activity is created and on every focus change.
	 */
	private float initPos = 6000.0f;
	TimeSelectFragmentListener listener;
	private TextView mintime = null;
	private TextView maxtime = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 判断添加当前Fragment的Activity是否实现了Listener接口，
		// 如果没有实现，就抛出异常
		listener = (TimeSelectFragmentListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_time_select, container, false);
		calendaroutView = (RelativeLayout) rootView.findViewById(R.id.calendarout);
		mintime = (TextView) rootView.findViewById(R.id.mintime);
		maxtime = (TextView) rootView.findViewById(R.id.maxtime);
		scroll = (CalibrateHorizontalScrollView) rootView.findViewById(R.id.bottomHorizontalScrollView);
		left = (ImageView) rootView.findViewById(R.id.l);
		mid = (ImageView) rootView.findViewById(R.id.imageViewshow);
		right = (ImageView) rootView.findViewById(R.id.r);
		leftPoint = (ImageView) rootView.findViewById(R.id.lp);
		rightPoint = (ImageView) rootView.findViewById(R.id.rp);
		start = (EditText) rootView.findViewById(R.id.start);
		stop = (EditText) rootView.findViewById(R.id.stop);
		start.setOnFocusChangeListener(this);
		stop.setOnFocusChangeListener(this);
		// Default window runs from today's local midnight to 24 hours later, and the selection
		// starts as 00:00–00:15.
		minCalendar = getDay0_0();
		maxCalendar = (Calendar) minCalendar.clone();
		addHours(maxCalendar, 24);
		startCalendar = (Calendar) minCalendar.clone();
		stopCalendar = (Calendar) minCalendar.clone();
		addMinutes(stopCalendar, 15);
		dumpCalendar();
		updateBeginText();
		updateEndText();
		// Before the first measure pass getWidth() returns 0, so width1 is -3 and all three bar
		// widths come out as 0.
		layout();

		scroll.setStepPixel(5);
		scroll.setOnScrollStateChangedListener(this);
		return rootView;
	}
/**
 * Places the scroll strip at initPos once the hosting activity exists.
 */
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	scroll.setInitialPos(initPos);
}

	/**
	 * Produces "M/dd HH:mm", or only "HH:mm" without the date; for example, the fifth of March at
	 * 9:30 gives "3/05 09:30".
	 */
	private String formatDate(Calendar calendar, boolean addday) {
		String msg = "";
		if (addday) {
			msg += (calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", calendar.get(Calendar.DATE)) + " ";
		}
		msg += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ String.format("%02d", calendar.get(Calendar.MINUTE));
		return msg;
	}

	/**
	 * Same format as formatDate, but a newline separates date and time; used for the two window
	 * labels.
	 */
	private String formatDate2(Calendar calendar, boolean addday) {
		String msg = "";
		if (addday) {
			msg += (calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", calendar.get(Calendar.DATE)) + "\n";
		}
		msg += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ String.format("%02d", calendar.get(Calendar.MINUTE));
		return msg;
	}

	/**
	 * Compares only the year, month and day-of-month fields, so any times on one calendar day
	 * match.
	 */
	private boolean isSameDay(Calendar day1, Calendar day2) {
		int year1 = day1.get(Calendar.YEAR);
		int month1 = day1.get(Calendar.MONTH) + 1;
		int date1 = day1.get(Calendar.DATE);

		int year2 = day2.get(Calendar.YEAR);
		int month2 = day2.get(Calendar.MONTH) + 1;
		int date2 = day2.get(Calendar.DATE);
		return year1 == year2 && month1 == month2 && date1 == date2;
	}

	/**
	 * When showdate is false, the date prefix appears only if start and stop fall on different
	 * days.
	 */
	private void updateBeginText() {
		if (showdate == true) {
			start.setText(formatDate(startCalendar, true));
		} else {
			boolean same = isSameDay(startCalendar, stopCalendar);
			start.setText(formatDate(startCalendar, same == false));
		}
	}

	private void updateEndText() {
		if (showdate == true) {
			stop.setText(formatDate(stopCalendar, true));
		} else {
			boolean same = isSameDay(startCalendar, stopCalendar);
			stop.setText(formatDate(stopCalendar, same == false));
		}
	}

	/**
	 * Returns the current day at 00:00:00.000 in the default time zone.
	 */
	private Calendar getDay0_0() {
		Calendar destCalendar = Calendar.getInstance();
		destCalendar.set(Calendar.HOUR_OF_DAY, 0);
		destCalendar.set(Calendar.MINUTE, 0);
		destCalendar.set(Calendar.SECOND, 0);
		destCalendar.set(Calendar.MILLISECOND, 0);
		return destCalendar;
	}

	private void addHours(Calendar destCalendar, int hours) {
		destCalendar.add(Calendar.HOUR_OF_DAY, hours);
	}

	private void addMinutes(Calendar destCalendar, int minutes) {
		destCalendar.add(Calendar.MINUTE, minutes);
	}

	/**
	 * Copies the value field by field, truncated to the minute, into the existing dest object, so
	 * references to dest stay valid.
	 */
	private void copyDate(Calendar srcCalendar, Calendar destCalendar) {
		destCalendar.set(Calendar.YEAR, srcCalendar.get(Calendar.YEAR));
		destCalendar.set(Calendar.MONTH, srcCalendar.get(Calendar.MONTH));
		destCalendar.set(Calendar.DATE, srcCalendar.get(Calendar.DATE));
		destCalendar.set(Calendar.HOUR_OF_DAY, srcCalendar.get(Calendar.HOUR_OF_DAY));
		destCalendar.set(Calendar.MINUTE, srcCalendar.get(Calendar.MINUTE));
		destCalendar.set(Calendar.SECOND, 0);
		destCalendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Takes a 1-based month and converts it to Calendar's 0-based month; seconds and milliseconds
	 * are zeroed.
	 */
	private void setDate(Calendar destCalendar, int year, int month, int day, int hour, int minute) {
		destCalendar.set(Calendar.YEAR, year);
		destCalendar.set(Calendar.MONTH, month - 1);
		destCalendar.set(Calendar.DATE, day);
		destCalendar.set(Calendar.HOUR_OF_DAY, hour);
		destCalendar.set(Calendar.MINUTE, minute);
		destCalendar.set(Calendar.SECOND, 0);
		destCalendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Fields are not padded, so 9:05 prints as "9:5".
	 */
	public String getTimeString(Calendar begin) {
		int year = begin.get(Calendar.YEAR);
		int month = begin.get(Calendar.MONTH) + 1;
		int day = begin.get(Calendar.DATE);
		int hour = begin.get(Calendar.HOUR_OF_DAY);
		int minute = begin.get(Calendar.MINUTE);
		return year + "/" + month + "/" + day + " " + hour + ":" + minute;
	}

	/**
	 * Logs "[min,start][stop,max]" to stdout and to logcat; called whenever a move is refused.
	 */
	private void dumpCalendar() {
		String min = getTimeString(minCalendar);
		String m = getTimeString(maxCalendar);
		String st = getTimeString(startCalendar);
		String sp = getTimeString(stopCalendar);
		String err = "[" + min + "," + st + "][" + sp + "," + m + "]";
		System.out.println("Error " + err);
		Log.i(TAG, "Error " + err);
	}

	/**
	 * Acts only when the start is less than one step before the stop. If stop+step would pass max,
	 * start is pulled back to stop-step; otherwise stop becomes start+step. Example, step 15: stop
	 * 10:00 and start 9:50 give stop 10:05. The texts are not refreshed.
	 */
	public void setBeginTime() {
		Calendar tempL = (Calendar) stopCalendar.clone();
		Calendar tempR = (Calendar) stopCalendar.clone();
		tempL.add(Calendar.MINUTE, -stepMinute);
		tempR.add(Calendar.MINUTE, stepMinute);
		if (startCalendar.after(tempL)) {
			if (tempR.after(maxCalendar)) {
				dumpCalendar();
				String t = getTimeString(tempL);
				String m = getTimeString(tempR);
				System.out.println("Error " + t + "," + m);
				copyDate(tempL, startCalendar);
			} else {
				copyDate(startCalendar, stopCalendar);
				stopCalendar.add(Calendar.MINUTE, stepMinute);
			}
		}
	}

	/**
	 * With step 15, start 9:50 and stop 10:00, start+step is 10:05, which is after the stop, so
	 * start becomes 9:45.
	 */
	public void setEndTime() {
		Calendar temp = (Calendar) startCalendar.clone();
		temp.add(Calendar.MINUTE, stepMinute);
		if (temp.after(stopCalendar)) {
			copyDate(stopCalendar, startCalendar);
			startCalendar.add(Calendar.MINUTE, -stepMinute);
			updateBeginText();
		}
	}

	/**
	 * Moves the start later. When the gap is one step or less, both ends shift to keep their
	 * order, and the move is refused if stop is within one step of max. getMinutes returns -1 when
	 * stop is past max, which also refuses. Example: 9:00–9:10 with step 15 becomes 9:15–9:25.
	 */
	private boolean addBegin() {
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		int endToMax = getMinutes(stopCalendar, maxCalendar);
		if (beginToEnd > stepMinute) {
			startCalendar.add(Calendar.MINUTE, stepMinute);
		} else {
			// 都前移
			if (endToMax < stepMinute) {
				dumpCalendar();
				return false;
			}
			startCalendar.add(Calendar.MINUTE, stepMinute);
			stopCalendar.add(Calendar.MINUTE, stepMinute);
		}
		return true;
	}

	/**
	 * Moves the start earlier, which lengthens the range. If that would exceed maxInterval, both
	 * ends shift instead: maxInterval 60, gap 60 and step 15 give 75 > 60. Refused when start is
	 * less than one step after min.
	 */
	private boolean subBegin() {
		
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		if (beginToEnd + stepMinute > maxInterval) {
			int minToBegin = getMinutes(minCalendar, startCalendar);
			if (minToBegin >= stepMinute) {
				startCalendar.add(Calendar.MINUTE, -stepMinute);
				stopCalendar.add(Calendar.MINUTE, -stepMinute);
			} else {
				dumpCalendar();
				return false;
			}
		} else {
			int minToBegin = getMinutes(minCalendar, startCalendar);
			if (minToBegin >= stepMinute) {
				startCalendar.add(Calendar.MINUTE, -stepMinute);
			} else {
				dumpCalendar();
				return false;
			}
		}
		return true;
	}

	/**
	 * Mirror of subBegin for the stop: it lengthens by moving the stop later, or shifts both ends
	 * when maxInterval would be exceeded. Refused when stop is less than one step before max.
	 */
	private boolean addEnd() {
		
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		if (beginToEnd + stepMinute > maxInterval) {
			int endToMax = getMinutes(stopCalendar, maxCalendar);
			if (endToMax >= stepMinute) {
				startCalendar.add(Calendar.MINUTE, stepMinute);
				stopCalendar.add(Calendar.MINUTE, stepMinute);
			} else {
				dumpCalendar();
				return false;
			}
		} else {
			int endToMax = getMinutes(stopCalendar, maxCalendar);
			if (endToMax >= stepMinute) {
				stopCalendar.add(Calendar.MINUTE, stepMinute);
			} else {
				dumpCalendar();
				return false;
			}
		}
		return true;
	}

	/**
	 * Mirror of addBegin: it shortens by moving the stop earlier, or shifts both ends back when
	 * the gap is one step or less. Refused when start is less than one step after min.
	 */
	private boolean subEnd() {
		
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		int minToBegin = getMinutes(minCalendar, startCalendar);
		if (beginToEnd > stepMinute) {
			stopCalendar.add(Calendar.MINUTE, -stepMinute);
		} else {
			if (minToBegin < stepMinute) {
				dumpCalendar();
				return false;
			}
			// 都后移
			startCalendar.add(Calendar.MINUTE, -stepMinute);
			stopCalendar.add(Calendar.MINUTE, -stepMinute);
		}
		return true;
	}

	/**
	 * INVALID_SCROLL marks an event with no previous position, which is ignored. A leftward delta
	 * moves the focused endpoint later; any other delta, zero included, moves it earlier. Each
	 * call moves exactly one step whatever the distance scrolled. Texts and bars are refreshed
	 * even after a refused move, and the result is false in that case.
	 */
	@Override
	public boolean onScrollChanged(int l, int oldl) {
		if (oldl == CalibrateHorizontalScrollView.INVALID_SCROLL) {
			return false;
		}
		boolean result;
		if (setStart) {
			// 起始
			int dt = l - oldl;
			if (dt < 0) {
				result = addBegin();
			} else {
				result = subBegin();
			}
		} else {
			// 结束
			int dt = l - oldl;
			if (dt < 0) {
				result = addEnd();
			} else {
				result = subEnd();
			}
		}
		updateBeginText();
		updateEndText();
		layout();
		return result;
	}

	/**
	 * Whole minutes since the epoch; integer division drops seconds.
	 */
	private long getAbsMinute(Calendar begin) {
		return begin.getTimeInMillis() / 1000L / 60L;
	}

	/**
	 * Returns -1 when begin is after end, which the callers' "< stepMinute" checks treat as no
	 * room; equal instants give 0.
	 */
	private int getMinutes(Calendar begin, Calendar end) {
		if (begin.after(end)) {
			return -1;
		}
		long res = getAbsMinute(end) - getAbsMinute(begin);
		return (int) res;
	}

	/**
	 * Example: a width of 1443 less 3 gives 1440 over a 1440-minute window. A 6:00–8:00 selection
	 * then yields bars of 360, 120 and 960. Integer division rounds down, so the right bar takes
	 * the remainder.
	 */
	private void layout() {
		int calwidth = calendaroutView.getWidth();
		int width1 = calwidth;
		width1 -= pointerWidth;
		int total = getMinutes(minCalendar, maxCalendar);
		if (total <= 0) {
			return;
		}
		int seted = getMinutes(startCalendar, stopCalendar);
		int beg = getMinutes(minCalendar, startCalendar);
		int leftwidth = beg * width1 / total;
		int midwidth = seted * width1 / total;
		int rightwidth = width1 - leftwidth - midwidth;
		if (rightwidth < 0) {
			rightwidth = 0;
		}
		ViewGroup.LayoutParams params = left.getLayoutParams();
		params.width = leftwidth;
		mid.getLayoutParams().width = midwidth;
		right.getLayoutParams().width = rightwidth;
		Log.i(TAG, "[" + width1 + "]" + leftwidth + "," + midwidth + "," + rightwidth);
		rootView.requestLayout();
	}

	/**
	 * Losing focus does nothing. Gaining focus picks the endpoint, shows only its pointer and
	 * resets the strip to initPos.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v.equals(start)) {
				setStart = true;
				leftPoint.setVisibility(View.VISIBLE);
				rightPoint.setVisibility(View.GONE);
			} else if (v.equals(stop)) {
				setStart = false;
				leftPoint.setVisibility(View.GONE);
				rightPoint.setVisibility(View.VISIBLE);
			}
			scroll.setInitialPos(initPos);
		}
	}
	public int getStepMinute() {
		return stepMinute;
	}

	public void setStepMinute(int stepMinute) {
		this.stepMinute = stepMinute;
	}

	public int getMaxInterval() {
		return maxInterval;
	}

	/**
	 * Takes minutes, unlike setMaximumLength, which takes hours.
	 */
	public void setMaxInterval(int maxInterval) {
		this.maxInterval = maxInterval;
	}

	/**
	 * Writes the minimum even when it is not before the maximum; the return value only reports
	 * whether max is strictly after min. The selection is not clamped.
	 */
	public boolean setMinimumTime(int year, int month, int day, int hour, int minute) {
		setDate(minCalendar, year, month, day, hour, minute);
		updatemintime();
		if (maxCalendar.after(minCalendar) == true) {
			return true;
		} else {
			return false;
		}
	}

	public boolean setMaximumTime(int year, int month, int day, int hour, int minute) {
		setDate(maxCalendar, year, month, day, hour, minute);
		updatemaxtime();
		if (maxCalendar.after(minCalendar) == true) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The start is set regardless of the checks. Returns true only if start ≥ min, stop ≤ max and
	 * stop > min; start is never compared with stop.
	 */
	public boolean setBeginTime(int year, int month, int day, int hour, int minute) {
		setDate(startCalendar, year, month, day, hour, minute);
		if (startCalendar.before(minCalendar)) {
			return false;
		}
		if (stopCalendar.after(maxCalendar)) {
			return false;
		}
		if (stopCalendar.after(minCalendar)) {
			return true;
		}
		return false;
	}

	/**
	 * Same checks as the begin overload, made after overwriting stopCalendar.
	 */
	public boolean setEndTime(int year, int month, int day, int hour, int minute) {
		setDate(stopCalendar, year, month, day, hour, minute);
		if (startCalendar.before(minCalendar)) {
			return false;
		}
		if (stopCalendar.after(maxCalendar)) {
			return false;
		}
		if (stopCalendar.after(minCalendar)) {
			return true;
		}
		return false;
	}

	@Override
	public Date getBeginTime() {
		// A new Date built from millis, so later scrolling does not change the returned value.
		Date date = new Date(startCalendar.getTimeInMillis());
		return date;
	}

	@Override
	public Date getEndTime() {
		Date date = new Date(stopCalendar.getTimeInMillis());
		return date;
	}

	@Override
	public boolean setMinimumStep(int minutes) {
		stepMinute = minutes;
		return true;
	}

	@Override
	public boolean setMaximumLength(int hours) {
		// For example, 8 hours becomes 480 minutes.
		maxInterval = hours * 60;
		return true;
	}

	public int getPointerWidth() {
		return pointerWidth;
	}

	public void setPointerWidth(int pointerWidth) {
		this.pointerWidth = pointerWidth;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.appointment_btn) {
			if (listener != null) {
				
			}
		}
	}

	@Override
	public boolean setMinimumTime(Date minimum) {
		if (minimum == null) {
			return false;
		}
		// Reads the Date's fields in the local time zone; seconds are dropped.
		int year = minimum.getYear() + 1900;
		int month = minimum.getMonth() + 1;
		int date = minimum.getDate();
		int hour = minimum.getHours();
		int minute = minimum.getMinutes();
		return setMinimumTime(year, month, date, hour, minute);
	}

	@Override
	public boolean setMaximumTime(Date maximum) {
		if (maximum == null) {
			return false;
		}
		int year = maximum.getYear() + 1900;
		int month = maximum.getMonth() + 1;
		int date = maximum.getDate();
		int hour = maximum.getHours();
		int minute = maximum.getMinutes();
		return setMaximumTime(year, month, date, hour, minute);
	}

	@Override
	public boolean setBeginTime(Date begin) {
		if (begin != null) {
			int year = begin.getYear() + 1900;
			int month = begin.getMonth() + 1;
			int date = begin.getDate();
			int hour = begin.getHours();
			int minute = begin.getMinutes();
			// The field overload's result is ignored, and the stop is always reset to start+step.
			// False only when that new stop passes max.
			setBeginTime(year, month, date, hour, minute);
			copyDate(startCalendar, stopCalendar);
			addMinutes(stopCalendar, stepMinute);
			boolean ret = true;
			if (stopCalendar.after(maxCalendar)) {
				ret = false;
			}
			updateBeginText();
			updateEndText();
			return ret;
		}
		return false;
	}

	//设置结束时间
	@Override
	public boolean setEndTime(Date end) {
		if (end == null) {
			return false;
		}
		int year = end.getYear() + 1900;
		int month = end.getMonth() + 1;
		int date = end.getDate();
		int hour = end.getHours();
		int minute = end.getMinutes();
		// The start is left as it was; both texts are refreshed so the date prefixes stay
		// consistent.
		boolean result = setEndTime(year, month, date, hour, minute);
		updateBeginText();
		updateEndText();
		return result;
	}
	/**
	 * Writes the window's lower label in the "M/dd\nHH:mm" format of formatDate2.
	 */
	private void updatemintime() {
		if (showdate == true) {
			if (mintime != null) {
				mintime.setText(formatDate2(minCalendar, true));
			}
		} else {
			boolean same = isSameDay(minCalendar, maxCalendar);
			if (mintime != null) {
				mintime.setText(formatDate2(minCalendar, same == false));
			}
		}
	}
	private void updatemaxtime() {
		if (showdate == true) {
			if (maxtime != null) {
				maxtime.setText(formatDate2(maxCalendar, true));
			}
		} else {
			boolean same = isSameDay(minCalendar, maxCalendar);
			if (maxtime != null) {
				maxtime.setText(formatDate2(maxCalendar, same == false));
			}
		}
	}
}
