/*
 * Composite view of three NumberPickers for choosing a day, hour and minute, with the days limited
 * to today, or today and tomorrow, in the Asia/Shanghai zone. Each of the three value-change
 * listeners updates shared state, mDate for the day and mHour or mMinute for the time, and then
 * calls onDateTimeChanged. That method reports year, month, day, hour and minute to the single
 * registered OnDateTimeChangedListener. updateDateControl builds the day labels and reads
 * mDayCount, so the constructor sets mDayCount before calling it.
 */
package com.valneto.yidianzhan.selecttime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.valneto.yidianzhan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTimePicker extends FrameLayout {
	private final NumberPicker mDateSpinner;
	private final NumberPicker mHourSpinner;
	private final NumberPicker mMinuteSpinner;

	private String[] mDateDisplayValues = null;

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, int year, int month,
				int dayOfMonth, int hourOfDay, int minute);
	}

	/**
	 * Holds the chosen day. Only its date fields are reported, because hour and minute are kept
	 * separately in mHour and mMinute.
	 */
	private Calendar mDate;

	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	private int mHour;
	private int mMinute;
	private int mDayCount = -1;

	/**
	 * Moves mDate by the change in spinner value, so going from 0 to 1 adds one day. The labels
	 * are then rebuilt from the current time, not from mDate.
	 */
	private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
			updateDateControl();
			onDateTimeChanged();

		}
	};

	private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mHour = mHourSpinner.getValue();
			onDateTimeChanged();

		}
	};

	private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mMinute = mMinuteSpinner.getValue();
			onDateTimeChanged();
		}
	};

	

	public DateTimePicker(Context context,int dayCount) {
		super(context);

		mDayCount = dayCount;
		// The same zone as the date labels, so the date reported matches the one shown.
		mDate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));

		mHour = mDate.get(Calendar.HOUR_OF_DAY);
		mMinute = mDate.get(Calendar.MINUTE);

		inflate(context, R.layout.datedialog, this);
		
		// initialize date spinner
		mDateSpinner = (NumberPicker) findViewById(R.id.np_date);
		mDateSpinner.setMinValue(0);
		// The maximum must match the number of labels updateDateControl builds, because
		// NumberPicker needs at least max - min + 1 displayed values: one label for dayCount 1,
		// two for dayCount 2.
		if (dayCount == 1) {
			mDateSpinner.setMaxValue(0);
		}
		else if (dayCount == 2) {
			mDateSpinner.setMaxValue(1);
		}
		updateDateControl();
		mDateSpinner.setOnValueChangedListener(mOnDateChangedListener);
		
		// initialise hour spinner	

		mHourSpinner = (NumberPicker) findViewById(R.id.np_hour);
		mHourSpinner.setMaxValue(23);
		mHourSpinner.setMinValue(0);
		mHourSpinner.setValue(mHour);
		mHourSpinner.setOnValueChangedListener(mOnHourChangedListener);

		// minute
		mMinuteSpinner = (NumberPicker) findViewById(R.id.np_minute);
		mMinuteSpinner.setMaxValue(59);
		mMinuteSpinner.setMinValue(0);
		mMinuteSpinner.setValue(mMinute);
		mMinuteSpinner.setOnValueChangedListener(mOnMinuteChangedListener);
	}

	
	@SuppressLint("SimpleDateFormat")
	private void updateDateControl() {
		
		// Labels start from the current moment in the same zone, and cal is advanced one day per
		// label.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat date_format = new SimpleDateFormat("MM-dd");
		date_format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		
		if (mDayCount == 1) {
			mDateDisplayValues = new String[1];
			for (int i = 0; i < 1; i++) {	
				
				
				cal.get(Calendar.DAY_OF_WEEK);
				
				System.out.println(date_format.format(cal.getTime()));
			
				mDateDisplayValues[i] = date_format.format(cal.getTime());
				cal.add(Calendar.DATE, 1);
			}
		}
		else if (mDayCount == 2) {
			mDateDisplayValues = new String[2];
			for (int i = 0; i < 2; i++) {
				
				
				
				cal.get(Calendar.DAY_OF_WEEK);
				
				System.out.println(date_format.format(cal.getTime()));
			
				mDateDisplayValues[i] = date_format.format(cal.getTime());
				cal.add(Calendar.DATE, 1);
			}
		}	
		
		
		mDateSpinner.setDisplayedValues(mDateDisplayValues);
		mDateSpinner.invalidate();
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}

	private void onDateTimeChanged() {
		if (mOnDateTimeChangedListener != null) {
			// Calendar.MONTH is zero-based, so January is reported as 0.
			mOnDateTimeChangedListener.onDateTimeChanged(this,
					mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
					mDate.get(Calendar.DAY_OF_MONTH), mHour, mMinute);
		}
	}
}
