package com.valneto.common.imap;

import android.graphics.Typeface;
import android.widget.FrameLayout;

public interface CalendarViewAction {
	public void refresh();
	public void dump();

	public void setEqualColumnWidth(boolean isEqualPace);
	public void setColumnsCount(int columnsCount);
	public void setColumnPadding(int columnPadding);
	public void setColumnPadding(float columnPaddingRateByWidth);
	public void setMaxColumnOnScreen(int maxColumns);
	public void setRowHeight(int rowHeight);
	public void setRowHeight(float rowHeightRateByHeight);
	public void setRowPadding(int rowPadding);
	public void setTextPaddingTop(int padding);
	public void setTextPaddingTop(float paddingRateByRowHeight);
	public void setTimeLineIcon(int columnIndex, int drawableResourceId);
	public void setBeginHour(int beginHour);

	public boolean setScroll(FrameLayout parent);

	public int getColumnWidth();
	public int getCalendarHeight();
	public int getCalendarWidth();
	
	public void setCalendarViewListener(CalendarViewListener listener);
	
	public CalendarView.Calendar addCalendar(int rowStart, int columnStart,
			int heightVal, int heightUnit, int durationVal, int durationUnit,
			int iconResourceId);

	public CalendarView.Calendar addCalendar(int rowStart, int columnStart,
			int heightVal, int heightUnit, int durationVal, int durationUnit,
			String text);

	public CalendarView.Calendar addCalendar(int rowStart, int columnStart,
			int heightVal, int heightUnit, int durationVal, int durationUnit,
			String text, int color);

	public CalendarView.Calendar findCalendar(int calendarID);
	public boolean modifyCalendar(int calendarId, CalendarView.Calendar calendarSpec);
	public void removeAllCalendar();
	
	public void setCalendarTextColor(int color);
	public void setCalendarTextColor(int calendarID, int color);
	public void setCalendarTextSize(float textSize);
	public void setCalendarTextSize(int calendarID, float textSize);
	public void setCalendarTextSize(int columnIndex, int beginSlot, float textSize);
	public void setCalendarTextFont(Typeface typeface, int defaultSize);
	public void setCalendarTextFont(int calendarID, Typeface typeface, int defaultSize);
	public void setCalendarTextAlign(int calendarID, int textAlign);
	public void setCalendarTextAlign(int textAlign);
	public void setCalendarIcon(int drawableResourceId);
}
