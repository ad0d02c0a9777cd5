/*
 * Lets the user pick a start and end time inside a minimum–maximum window, using four Calendars:
 * min, max, start and stop. Scroll events from the horizontal scroll view move whichever edge has
 * focus (start or stop) by stepMinute, checked against min, max and maxInterval. After each move
 * the two fields and the shared MyApplication startTime/endTime strings (yyyyMMddHHmmss) are
 * rewritten, and layout() sizes three bar images in proportion to the segments. Clicking a field
 * opens SelectRemainTimeDialog, which reports back through the Handler. Views and calendars exist
 * only after onCreateView, so the action methods that touch them need it to have run first.
 */
package com.valneto.yidianzhan.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.common.imap.CalibrateHorizontalScrollView;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.TimeSelectFragmentAction;
import com.valneto.yidianzhan.interfaces.TimeSelectFragmentListener;
import com.valneto.yidianzhan.wheel.SelectRemainTimeDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the host-facing action interface and is its own listener for scroll, focus, click,
 * text and editor events on the two time fields.
 */
public class TimeSelectFragment extends Fragment implements
		TimeSelectFragmentAction, CalibrateHorizontalScrollView.ScrollViewListener,
		View.OnFocusChangeListener, View.OnClickListener, TextWatcher,
		TextView.OnEditorActionListener {
	private final static String TAG = "TimeSelectFragment";
	private final static String exceedMessage = "您的预约时间已经超出可用预约时间段，请重新选择时间段";
	/**
	 * Set in onAttach by casting the activity, so an activity that does not implement
	 * TimeSelectFragmentListener fails there with a ClassCastException.
	 */
	TimeSelectFragmentListener listener;
	/**
	 * True while the start field has focus, false while stop has it; onScrollChanged uses it to
	 * choose which edge to move.
	 */
	private boolean setStart = true;
	private CalibrateHorizontalScrollView scroll = null;
	/**
	 * left, mid and right are the three bar segments (before start, start to stop, after stop)
	 * whose widths layout() sets.
	 */
	private ImageView left = null;
	private ImageView mid = null;
	private ImageView right = null;
	public EditText start = null;
	public EditText stop = null;
	/**
	 * Markers for the edge being edited; onFocusChange shows one and hides the other.
	 */
	private ImageView leftPoint = null;
	private ImageView rightPoint = null;

	/**
	 * Subtracted from the container width in layout() before the segments are shared out.
	 */
	private int pointerWidth = 3;// 游标与鼠标重叠的灵敏区

	/**
	 * The step methods keep start and stop inside min and max and keep start before stop; the int
	 * setters overwrite them without such guarantees.
	 */
	private Calendar startCalendar = null;// 设置开始时间
	private Calendar stopCalendar = null;// 设置结束时间
	private Calendar minCalendar = null;// 最小可选取时间
	private Calendar maxCalendar = null;// 最大可选取时间

	private View rootView = null;

	/**
	 * Size in minutes of every scroll move and of the shortest allowed gap between start and stop.
	 */
	private int stepMinute = 15;

	/**
	 * No shown code assigns it, so the branches that always print the month/day prefix are the
	 * ones taken.
	 */
	private boolean showdate = true;

	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			// Codes 1 and 2 match those passed to SelectRemainTimeDialog in onClick. The field
			// text, the shared MyApplication string and the calendar take the picked time
			// (dateString, yyyyMMddHHmmss), and the bar is redrawn.
			if (msg.what == 1) {
				start.setText(MyApplication.time);
				MyApplication.startTime = MyApplication.dateString;
				setDate(startCalendar, MyApplication.dateString);
			}
			else if (msg.what == 2) {
				stop.setText(MyApplication.time);
				MyApplication.endTime = MyApplication.dateString;
				setDate(stopCalendar, MyApplication.dateString);
			}
			// Runs after either code, so the bar is resized from whatever the calendars now hold.
			layout();
		};
	};

	private RelativeLayout calendaroutView = null;
	/**
	 * Longest start-to-stop gap in minutes; setMaximumLength sets it from hours, e.g. 2 hours
	 * gives 120.
	 */
	private int maxInterval = 99999999;

	private Toast theToast = null;
	/**
	 * Handed to the scroll view in onActivityCreated, once the view exists.
	 */
	private float initPos = 6000f;
	// 当前操作的是操作开始时间还是结束时间
	private View startOrStopTextView = null;
	private TextView mintime = null;
	private TextView maxtime = null;

	/**
	 * A second toast for format errors, so cancelling one kind of message does not cancel the
	 * other.
	 */
	private Toast theToast2 = null;

	// 设置默认聚焦在哪个视图
	private boolean focusToBeginEdit = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (TimeSelectFragmentListener) activity;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wires the views, then sets default times; the fields must exist before
		// updateBeginText/updateEndText write to them.
		rootView = inflater.inflate(R.layout.fragment_time_select, container,
				false);
		calendaroutView = (RelativeLayout) rootView
				.findViewById(R.id.calendarout);
		mintime = (TextView) rootView.findViewById(R.id.mintime);
		maxtime = (TextView) rootView.findViewById(R.id.maxtime);
		scroll = (CalibrateHorizontalScrollView) rootView
				.findViewById(R.id.bottomHorizontalScrollView);
		left = (ImageView) rootView.findViewById(R.id.l);
		mid = (ImageView) rootView.findViewById(R.id.imageViewshow);
		right = (ImageView) rootView.findViewById(R.id.r);
		leftPoint = (ImageView) rootView.findViewById(R.id.lp);
		rightPoint = (ImageView) rootView.findViewById(R.id.rp);

		start = (EditText) rootView.findViewById(R.id.start);
		// TYPE_NULL keeps the soft keyboard from opening; times arrive through the dialog opened
		// in onClick.
		start.setInputType(InputType.TYPE_NULL);
		stop = (EditText) rootView.findViewById(R.id.stop);
		stop.setInputType(InputType.TYPE_NULL);
		start.setOnFocusChangeListener(this);
		stop.setOnFocusChangeListener(this);
		start.addTextChangedListener(this);
		stop.addTextChangedListener(this);
		start.setOnEditorActionListener(this);
		stop.setOnEditorActionListener(this);
		start.setOnClickListener(this);
		stop.setOnClickListener(this);

		startOrStopTextView = start;

		// min is local midnight today and max is 24 hours later; start begins at min and stop 15
		// minutes after it.
		minCalendar = getDay0_0();
		maxCalendar = (Calendar) minCalendar.clone();
		addHours(maxCalendar, 24);

		startCalendar = (Calendar) minCalendar.clone();
		stopCalendar = (Calendar) minCalendar.clone();
		addMinutes(stopCalendar, 15);
		dumpCalendar();

		updateBeginText();
		updateEndText();

		// Tells the scroll view how many pixels make one step, so each step produces one scroll
		// event.
		scroll.setStepPixel(15);
		scroll.setOnScrollStateChangedListener(this);
		return rootView;

	}

	/**
	 * Month is unpadded and day, hour and minute are two digits, e.g. month 3, day 5, 9:05 gives
	 * "3/05 09:05" (10 characters) and a two-digit month gives 11, the lengths onEditorAction
	 * accepts.
	 */
	private String formatDate(Calendar calendar, boolean addday) {
		String msg = "";
		if (addday) {
			msg += (calendar.get(Calendar.MONTH) + 1) + "/"
					+ String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))
					+ " ";
		}
		msg += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ String.format("%02d", calendar.get(Calendar.MINUTE));
		return msg;
	}

	/**
	 * Same layout as formatDate but with a newline after the date, for the min/max labels.
	 */
	private String formatDate2(Calendar calendar, boolean addday) {
		String msg = "";
		if (addday) {
			msg += (calendar.get(Calendar.MONTH) + 1) + "/"
					+ String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))
					+ "\n";
		}
		msg += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ String.format("%02d", calendar.get(Calendar.MINUTE));
		return msg;
	}

	/**
	 * Compares year, month and day only, ignoring the time of day.
	 */
	private boolean isSameDay(Calendar day1, Calendar day2) {
		int year1 = day1.get(Calendar.YEAR);
		int month1 = day1.get(Calendar.MONTH) + 1;
		int date1 = day1.get(Calendar.DAY_OF_MONTH);

		int year2 = day2.get(Calendar.YEAR);
		int month2 = day2.get(Calendar.MONTH) + 1;
		int date2 = day2.get(Calendar.DAY_OF_MONTH);

		if (year1 == year2 && month1 == month2 && date1 == date2) {
			return true;
		}
		return false;
	}

	/**
	 * Both branches store the same yyyyMMddHHmmss string in MyApplication.startTime; only the
	 * field text differs, omitting the date when start and stop fall on the same day.
	 */
	private void updateBeginText() {
		if (showdate) {
			start.setText(formatDate(startCalendar, true));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			MyApplication.startTime = simpleDateFormat.format(startCalendar
					.getTime());
		} else {
			boolean same = isSameDay(startCalendar, stopCalendar);
			start.setText(formatDate(startCalendar, same ? false : true));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			MyApplication.startTime = simpleDateFormat.format(startCalendar
					.getTime());
		}
	}

	/**
	 * Mirror of updateBeginText for the stop field and MyApplication.endTime.
	 */
	private void updateEndText() {
		if (showdate) {
			stop.setText(formatDate(stopCalendar, true));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			MyApplication.endTime = simpleDateFormat
					.format(stopCalendar.getTime());
		} else {
			boolean same = isSameDay(startCalendar, stopCalendar);
			stop.setText(formatDate(stopCalendar, same ? false : true));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			MyApplication.endTime = simpleDateFormat
					.format(stopCalendar.getTime());
		}
	}

	/**
	 * 得到一天的00:00:00.000。
	 * 
	 * @return
	 */
	private Calendar getDay0_0() {
		// Current date and time in the default zone, then the time fields zeroed, giving local
		// midnight today.
		Calendar destCalendar = Calendar.getInstance();
		destCalendar.set(Calendar.HOUR_OF_DAY, 0);
		destCalendar.set(Calendar.MINUTE, 0);
		destCalendar.set(Calendar.SECOND, 0);
		destCalendar.set(Calendar.MILLISECOND, 0);
		return destCalendar;
	}

	/**
	 * 给destCalendar进行小时累加。
	 * 
	 * @param destCalendar
	 * @param hours
	 */
	private void addHours(Calendar destCalendar, int hours) {
		// Calendar.add carries into the date, e.g. 23:00 plus 2 hours gives 01:00 the next day.
		destCalendar.add(Calendar.HOUR_OF_DAY, hours);
	}

	/**
	 * 给destCalendar进行分钟累加
	 * 
	 * @param destCalendar
	 * @param minutes
	 */
	private void addMinutes(Calendar destCalendar, int minutes) {
		destCalendar.add(Calendar.MINUTE, minutes);
	}

	/**
	 * 将srcCalendar的日期拷贝到destCalendar。
	 * 
	 * @param srcCalendar
	 * @param destCalendar
	 */
	private void copyDate(Calendar srcCalendar, Calendar destCalendar) {
		// Copies fields to minute precision and zeroes seconds and milliseconds; destCalendar is
		// changed in place, so the field keeps pointing at the same object.
		destCalendar.set(Calendar.YEAR, srcCalendar.get(Calendar.YEAR));
		destCalendar.set(Calendar.MONTH, srcCalendar.get(Calendar.MONTH));
		destCalendar.set(Calendar.DATE, srcCalendar.get(Calendar.DATE));
		destCalendar.set(Calendar.HOUR_OF_DAY,
				srcCalendar.get(Calendar.HOUR_OF_DAY));
		destCalendar.set(Calendar.MINUTE, srcCalendar.get(Calendar.MINUTE));
		destCalendar.set(Calendar.SECOND, 0);
		destCalendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 给Calendar设置日期。
	 * 
	 * @param destCalendar
	 * @param year
	 * @param month
	 *            从1开始（1代表1月）
	 * @param day
	 *            月中的某一天(从1开始)
	 * @param hour
	 *            小时（24）
	 * @param minute
	 *            分钟
	 */
	private void setDate(Calendar destCalendar, int year, int month, int day,
			int hour, int minute) {
		destCalendar.set(Calendar.YEAR, year);
		// The month parameter is 1-based, Calendar months are 0-based, hence month - 1.
		destCalendar.set(Calendar.MONTH, month - 1);
		destCalendar.set(Calendar.DATE, day);
		destCalendar.set(Calendar.HOUR_OF_DAY, hour);
		destCalendar.set(Calendar.MINUTE, minute);
		destCalendar.set(Calendar.SECOND, 0);
		destCalendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 按yyyyMMddHHmmss字符串给Calendar设置日期（精确到分钟）。
	 */
	private void setDate(Calendar destCalendar, String s) {
		// Reads year, month, day, hour and minute from fixed positions; a string shorter than 12
		// characters throws StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException.
		setDate(destCalendar, Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)),
				Integer.parseInt(s.substring(6, 8)), Integer.parseInt(s.substring(8, 10)),
				Integer.parseInt(s.substring(10, 12)));
	}

	/**
	 * Calendar 转换成字符串（精确到分钟）
	 * 
	 * @param begin
	 * @return
	 */
	public String getTimeString(Calendar begin) {
		// No zero padding, so hour 9 and minute 5 come out as "9:5"; used only for log text.
		int year = begin.get(Calendar.YEAR);
		int month = begin.get(Calendar.MONTH) + 1;
		int day = begin.get(Calendar.DATE);
		int hour = begin.get(Calendar.HOUR_OF_DAY);
		int minute = begin.get(Calendar.MINUTE);
		return year + "/" + month + "/" + day + " " + hour + ":" + minute;
	}

	private void dumpCalendar() {
		// Logs "[min,start][stop,max]" at info level, with an "Error" prefix whether or not
		// anything is wrong.
		String min = getTimeString(minCalendar), m = getTimeString(maxCalendar);
		String st = getTimeString(startCalendar), sp = getTimeString(stopCalendar);
		String err = "[" + min + "," + st + "][" + sp + "," + m + "]";
		Log.i(TAG, "Error " + err);
	}

	/**
	 * 需要调用设置结束时间
	 */
	public void setBeginTime() {
		// If start is later than one step before stop, one of two things happens: when stop plus a
		// step would pass max, start is pulled back to stop minus a step; otherwise stop becomes
		// start plus a step. With step 15, stop 10:00 and start 09:50, stop becomes 10:05. No text
		// is refreshed here.
		Calendar tempL = (Calendar) stopCalendar.clone();
		Calendar tempR = (Calendar) stopCalendar.clone();
		tempL.add(Calendar.MINUTE, -stepMinute);
		tempR.add(Calendar.MINUTE, stepMinute);
		if (startCalendar.after(tempL)) {
			if (tempR.after(maxCalendar)) {
				dumpCalendar();
				String t = getTimeString(tempL), m = getTimeString(tempR);
				System.out.println("Error " + t + "," + m);
				copyDate(tempL, startCalendar);
			} else {
				copyDate(startCalendar, stopCalendar);
				stopCalendar.add(Calendar.MINUTE, stepMinute);
			}
		}
	}

	/**
	 * 需要调用设置开始时间
	 */
	public void setEndTime() {
		// If start plus one step passes stop, start is moved to stop minus one step, e.g. stop
		// 10:00 and start 09:50 gives start 09:45; the begin text is then refreshed.
		Calendar temp = (Calendar) startCalendar.clone();
		temp.add(Calendar.MINUTE, stepMinute);
		if (temp.after(stopCalendar)) {
			copyDate(stopCalendar, startCalendar);
			startCalendar.add(Calendar.MINUTE, -stepMinute);
			updateBeginText();
		}
	}

	private void showErrorMessage(String message) {
		// Cancelling the previous toast stops messages from queuing up during quick scrolling.
		if (theToast != null) {
			theToast.cancel();
		}
		theToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		theToast.show();
	}

	/**
	 * Moves start one step later. With a gap wider than a step only start moves. Otherwise both
	 * edges shift later to keep the gap, unless stop is within a step of max, which fails.
	 * Example: step 15, start 9:00, stop 9:15 (gap 15, not above 15) and room before max, so both
	 * shift to 9:15–9:30.
	 */
	private boolean addBegin() {
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		int endToMax = getMinutes(stopCalendar, maxCalendar);
		if (beginToEnd > stepMinute) {
			startCalendar.add(Calendar.MINUTE, stepMinute);
		} else {
			if (endToMax < stepMinute) {
				showErrorMessage("您的预约时间已经超出可用预约时间段，请重新选择时间段");
				dumpCalendar();
				return false;
			} else {
				startCalendar.add(Calendar.MINUTE, stepMinute);
				stopCalendar.add(Calendar.MINUTE, stepMinute);
				showErrorMessage("您的预约时间小于最短预约时间，系统自动为您变更为最短预约时间");
			}
		}
		return true;
	}

	/**
	 * Moves start one step earlier. If the widened gap would exceed maxInterval, both edges shift
	 * earlier so the length stays the same, e.g. maxInterval 60 and gap 60 with step 15 gives 75 >
	 * 60. Either way start needs at least one step of room after min, or the call fails.
	 */
	private boolean subBegin() {
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		if (beginToEnd + stepMinute > maxInterval) {// 保持bg---en不变
			int minToBegin = getMinutes(minCalendar, startCalendar);// 需要可选时间范围保证>=stepMinute
			if (minToBegin >= stepMinute) {
				startCalendar.add(Calendar.MINUTE, -stepMinute);
				stopCalendar.add(Calendar.MINUTE, -stepMinute);
				showErrorMessage("您的预约时间超过最长预约时间，系统自动为您变更为最长预约时间");
			} else {
				showErrorMessage("您的预约时间已经超出可用预约时间段，请重新选择时间段");
				dumpCalendar();
				return false;
			}
		} else {
			int minToBegin = getMinutes(minCalendar, startCalendar);
			if (minToBegin >= stepMinute) {
				startCalendar.add(Calendar.MINUTE, -stepMinute);
			} else {
				showErrorMessage("您的预约时间已经超出可用预约时间段，请重新选择时间段");
				dumpCalendar();
				return false;
			}
		}
		return true;
	}

	/**
	 * Moves stop one step later, shifting both edges when the widened gap would exceed
	 * maxInterval; stop needs at least one step of room before max, or the call fails.
	 */
	private boolean addEnd() {
		boolean res = true;
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		if (beginToEnd + stepMinute > maxInterval) {// 保持bg---en不变
			int endToMax = getMinutes(stopCalendar, maxCalendar);// 需要可选时间范围保证>=stepMinute
			if (endToMax >= stepMinute) {
				startCalendar.add(Calendar.MINUTE, stepMinute);
				stopCalendar.add(Calendar.MINUTE, stepMinute);
				showErrorMessage("您的预约时间超过最长预约时间，系统自动为您变更为最长预约时间");
			} else {
				showErrorMessage("您的预约时间已经超出可用预约时间段，请重新选择时间段");
				dumpCalendar();
				res = false;
			}
		} else {
			int endToMax = getMinutes(stopCalendar, maxCalendar);
			if (endToMax >= stepMinute) {
				stopCalendar.add(Calendar.MINUTE, stepMinute);
			} else {
				showErrorMessage("您的预约时间已经超出可用预约时间段，请重新选择时间段");
				dumpCalendar();
				res = false;
			}
		}
		return res;
	}

	/**
	 * Moves stop one step earlier while the gap is wider than a step; otherwise both edges shift
	 * earlier to keep the shortest gap, which fails when start is within a step of min.
	 */
	private boolean subEnd() {
		int beginToEnd = getMinutes(startCalendar, stopCalendar);
		int minToBegin = getMinutes(minCalendar, startCalendar);
		if (beginToEnd > stepMinute) {
			stopCalendar.add(Calendar.MINUTE, -stepMinute);
		} else {
			if (minToBegin < stepMinute) {
				showErrorMessage("您的预约时间已经超出可用预约时间段，请重新选择时间段");
				dumpCalendar();
				return false;
			} else {
				startCalendar.add(Calendar.MINUTE, -stepMinute);
				stopCalendar.add(Calendar.MINUTE, -stepMinute);
				showErrorMessage("您的预约时间小于最短预约时间，系统自动为您变更为最短预约时间");
			}
		}
		return true;
	}

	/**
	 * A smaller position (dt < 0) moves the active edge later and a larger or equal one moves it
	 * earlier. Text and bar are refreshed even when the step failed, and the step result goes back
	 * to the scroll view.
	 */
	@Override
	public boolean onScrollChanged(int l, int oldl) {
		// A previous position of exactly INVALID_SCROLL is ignored: nothing changes and false is
		// returned.
		if (oldl == CalibrateHorizontalScrollView.INVALID_SCROLL) {
			return false;
		}
		boolean res;
		if (setStart) {
			int dt = l - oldl;
			if (dt < 0) {
				res = addBegin();
			} else {
				res = subBegin();
			}
		} else {
			int dt = l - oldl;
			if (dt < 0) {
				res = addEnd();
			} else {
				res = subEnd();
			}
		}
		updateBeginText();
		updateEndText();
		layout();
		return res;
	}

	private long getAbsMinute(Calendar begin) {
		// Integer division truncates epoch milliseconds down to whole minutes.
		return begin.getTimeInMillis() / 1000 / 60;
	}

	private int getMinutes(Calendar begin, Calendar end) {
		// Returns -1 when begin is after end and 0 when they are equal, so callers comparing with
		// stepMinute treat a reversed pair as no room.
		if (begin.after(end))
			return -1;
		long res = getAbsMinute(end) - getAbsMinute(begin);
		return (int) res;
	}

	/**
	 * Widths are shares of the usable width: usable 1000, total 1440, start 540 minutes after min
	 * and a 60-minute gap give left 375, mid 41 and right 584. Integer division truncates, so the
	 * remainder falls to right, which is clamped at 0.
	 */
	private void layout() {
		int width = calendaroutView.getWidth();
		width -= pointerWidth;
		int total = getMinutes(minCalendar, maxCalendar);
		// With max not after min there is nothing to scale by, so the bar keeps its previous
		// widths.
		if (total > 0) {
			int seted = getMinutes(startCalendar, stopCalendar);
			int beg = getMinutes(minCalendar, startCalendar);
			int leftwidth = width * beg / total;
			int midwidth = width * seted / total;
			int rightwidth = width - leftwidth - midwidth;
			if (rightwidth < 0) {
				rightwidth = 0;
			}
			ViewGroup.LayoutParams params = left.getLayoutParams();
			params.width = leftwidth;
			mid.getLayoutParams().width = midwidth;
			right.getLayoutParams().width = rightwidth;
			Log.i(TAG, "TimeSelect[" + width + "]" + leftwidth + ","
					+ midwidth + "," + rightwidth);
			rootView.requestLayout();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scroll.setInitialPos(initPos);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v.equals(start)) {
				startOrStopTextView = v;
				setStart = true;
				leftPoint.setVisibility(View.VISIBLE);
				rightPoint.setVisibility(View.GONE);
			} else if (v.equals(stop)) {
				startOrStopTextView = v;
				setStart = false;
				leftPoint.setVisibility(View.GONE);
				rightPoint.setVisibility(View.VISIBLE);
			}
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

	@Override
	public boolean setMinimumTime(int year, int month, int day, int hour,
			int minute) {
		setDate(minCalendar, year, month, day, hour, minute);
		updatemintime();
		return maxCalendar.after(minCalendar);
	}

	@Override
	public boolean setMaximumTime(int year, int month, int day, int hour,
			int minute) {
		setDate(maxCalendar, year, month, day, hour, minute);
		updatemaxtime();
		return maxCalendar.after(minCalendar);
	}

	@Override
	public boolean setBeginTime(int year, int month, int day, int hour,
			int minute) {
		// startCalendar is overwritten before the checks, so it keeps the new value even when
		// false is returned. The result is false if start is before min, if stop is after max, or
		// if stop is not after start.
		setDate(startCalendar, year, month, day, hour, minute);
		if (startCalendar.before(minCalendar)) {
			return false;
		}
		if (stopCalendar.after(maxCalendar)) {
			return false;
		}
		if (stopCalendar.after(startCalendar)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setEndTime(int year, int month, int day, int hour, int minute) {
		// Same order and checks as setBeginTime(int...): stop keeps the new value even when false
		// is returned.
		setDate(stopCalendar, year, month, day, hour, minute);
		if (startCalendar.before(minCalendar)) {
			return false;
		}
		if (stopCalendar.after(maxCalendar)) {
			return false;
		}
		if (stopCalendar.after(startCalendar)) {
			return true;
		}
		return false;
	}

	@Override
	public Date getBeginTime() {
		// A new Date on each call, so later changes to the calendar do not reach a Date already
		// returned.
		return new Date(startCalendar.getTimeInMillis());
	}

	@Override
	public Date getEndTime() {
		return new Date(stopCalendar.getTimeInMillis());
	}

	@Override
	public boolean setMinimumStep(int minutes) {
		stepMinute = minutes;
		return true;
	}

	@Override
	public boolean setMaximumLength(int hours) {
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
		// Dispatches on view id; codes 1 and 2 tell the Handler which field the picked time
		// belongs to.
		if (v.getId() == R.id.appointment_btn) {
			if (listener != null) {
				listener.appointmentCilck();
			}
		} else if (v.getId() == R.id.start) {
			SelectRemainTimeDialog selectRemainTimeDialog = new SelectRemainTimeDialog(
					getActivity(), handle, 1);
			selectRemainTimeDialog.show();
		} else if (v.getId() == R.id.stop) {
			SelectRemainTimeDialog selectRemainTimeDialogs = new SelectRemainTimeDialog(
					getActivity(), handle, 2);
			selectRemainTimeDialogs.show();
		}
	}

	@Override
	public boolean setMinimumTime(Date minimum) {
		if (minimum == null)
			return false;
		int year = minimum.getYear() + 1900;
		int month = minimum.getMonth() + 1;
		int date = minimum.getDate();
		int hour = minimum.getHours();
		int minute = minimum.getMinutes();
		return setMinimumTime(year, month, date, hour, minute);
	}

	@Override
	public boolean setMaximumTime(Date maximum) {
		if (maximum == null)
			return false;
		int year = maximum.getYear() + 1900;
		int month = maximum.getMonth() + 1;
		int date = maximum.getDate();
		int hour = maximum.getHours();
		int minute = maximum.getMinutes();
		return setMaximumTime(year, month, date, hour, minute);
	}

	@Override
	public boolean setBeginTime(Date begin) {
		boolean res = false;
		if (begin != null) {
			int year = begin.getYear() + 1900;
			int month = begin.getMonth() + 1;
			int date = begin.getDate();
			int hour = begin.getHours();
			int minute = begin.getMinutes();
			setBeginTime(year, month, date, hour, minute);
			copyDate(startCalendar, stopCalendar);
			addMinutes(stopCalendar, stepMinute);
			if (!stopCalendar.after(maxCalendar)) {
				res = true;
			}
			updateBeginText();
			updateEndText();
		}
		return res;
	}

	@Override
	public boolean setEndTime(Date end) {
		if (end == null)
			return false;
		int year = end.getYear() + 1900;
		int month = end.getMonth() + 1;
		int date = end.getDate();
		int hour = end.getHours();
		int minute = end.getMinutes();
		boolean result = setEndTime(year, month, date, hour, minute);
		updateBeginText();
		updateEndText();
		return result;
	}

	private void updatemintime() {
		// The labels are written only once findViewById has set them.
		if (showdate) {
			if (mintime != null) {
				mintime.setText(formatDate2(minCalendar, true));
			}
		} else {
			boolean same = isSameDay(minCalendar, maxCalendar);
			if (mintime != null) {
				mintime.setText(formatDate2(minCalendar, same ? false : true));
			}
		}
	}

	private void updatemaxtime() {
		if (showdate) {
			if (maxtime != null) {
				maxtime.setText(formatDate2(maxCalendar, true));
			}
		} else {
			boolean same = isSameDay(minCalendar, maxCalendar);
			if (maxtime != null) {
				maxtime.setText(formatDate2(maxCalendar, same ? false : true));
			}
		}
	}

	@Override
	public void refresh(long delay) {
		if (delay == 0) {
			if (focusToBeginEdit) {
				start.requestFocus();
			} else {
				stop.requestFocus();
			}
			layout();
		} else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (focusToBeginEdit) {
						start.requestFocus();
					} else {
						stop.requestFocus();
					}
					layout();
				}
			}, delay);
		}
	}

	/**
	 * Same cancel-then-show pattern as showErrorMessage, on its own toast.
	 */
	private void showTextMessage(String message) {
		if (theToast2 != null) {
			theToast2.cancel();
		}
		theToast2 = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		theToast2.show();
	}

	/**
	 * The TextWatcher callbacks are registered on both fields but do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (v == start) {
				String input = start.getText().toString();
				Log.i(TAG, input);
				// The text is as formatDate writes it, 10 or 11 characters like "1/01 01:01" or
				// "01/01 01:01". Only the hour and minute (its last five characters) are read. The
				// date stays the current one.
				if (input.length() != 10 && input.length() != 11) {
					updateBeginText();
					showTextMessage("日期格式错误，正确格式为01/01 01:01");
				} else {
					String shour = input.substring(input.length() - 5, input.length() - 3);
					String sminute = input.substring(input.length() - 2);
					int hour = 0, minute = 0;
					try {
						hour = Integer.parseInt(shour);
						minute = Integer.parseInt(sminute);
					} catch (Exception e) {
						updateBeginText();
						showTextMessage("日期格式错误，正确格式为01/01 01:01");
						e.printStackTrace();
					}
					// The range check accepts hours 0 to 24 and minutes 0 to 59.
					if (hour < 0 || hour > 24 || minute < 0 || minute > 59) {
						updateBeginText();
						showTextMessage("日期格式错误，正确格式为01/01 01:01");
					} else {
						// The date comes from the current start, so only hour and minute change.
						// The int setBeginTime leaves start at the new value even when it fails,
						// which is why a failure calls it again with the old hour and minute.
						final Date begin = getBeginTime();
						int year = begin.getYear() + 1900;
						int month = begin.getMonth() + 1;
						int date = begin.getDate();
						int oldhour = begin.getHours();
						int oldminute = begin.getMinutes();
						boolean result = setBeginTime(year, month, date,
								hour, minute);
						if (result) {
							updateBeginText();
							layout();
						} else {
							setBeginTime(year, month, date, oldhour,
									oldminute);
							updateBeginText();
							Toast.makeText(getActivity(), "开始时间设置错误，请重新设置，请注意开始时间必须在结束时间之前", Toast.LENGTH_LONG).show();
						}
					}
				}
			} else if (v == stop) {
				String input = stop.getText().toString();
				Log.i(TAG, input);
				if (input.length() != 10 && input.length() != 11) {
					updateEndText();
					showTextMessage("日期格式错误，正确格式为01/01 01:01");
				} else {
					// Same parsing as the start branch: hour and minute from the last five
					// characters.
					String shour = input.substring(input.length() - 5, input.length() - 3);
					String sminute = input.substring(input.length() - 2);
					int hour = 0, minute = 0;
					try {
						hour = Integer.parseInt(shour);
						minute = Integer.parseInt(sminute);
					} catch (Exception e) {
						updateEndText();
						showTextMessage("日期格式错误，正确格式为01/01 01:01");
						e.printStackTrace();
					}
					if (hour < 0 || hour > 24 || minute < 0 || minute > 59) {
						updateEndText();
						showTextMessage("日期格式错误，正确格式为01/01 01:01");
					} else {
						Date end = getEndTime();
						int year = end.getYear() + 1900;
						int month = end.getMonth() + 1;
						int date = end.getDate();
						int oldhour = end.getHours();
						int oldminute = end.getMinutes();	
						// The deprecated Date setters change hour and minute in the local zone on
						// the Date copy, which setEndTime(Date) then applies.
						end.setHours(hour);
						end.setMinutes(minute);
						boolean result = setEndTime(end);
						if (result) {
							updateEndText();
							layout();
						} else {
							// setEndTime(Date) leaves stop at the rejected value, so the old hour
							// and minute are written back.
							setEndTime(year, month, date, oldhour, oldminute);
							updateEndText();
							Toast.makeText(getActivity(), "结束时间设置错误，请重新设置，请注意开始时间必须在结束时间之前", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
		return false;
	}

	// 设置默认聚焦在哪个视图
	@Override
	public void setFocus(boolean setBegin) {
		// Only stored; it takes effect at the next refresh() call.
		focusToBeginEdit = setBegin;
	}

}
