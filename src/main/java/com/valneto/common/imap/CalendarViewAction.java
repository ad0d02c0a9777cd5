/*
 * Operations of a calendar grid view. The grid is laid out by columns, rows per hour and a begin
 * hour. Entries are added with an id, a column, a begin and end time, and text and/or an icon.
 * They can be found or modified by id, cleared, and styled with text color, size, font and
 * alignment. A listener receives size changes and entry clicks.
 */
package com.valneto.common.imap;

import android.graphics.Typeface;
import android.widget.FrameLayout;

public interface CalendarViewAction {
	public void refresh();
	public void dump();

	public void setEqualColumnWidth(boolean useEqualColumnWidth);
	public void setColumnsCount(int columnsCount);
	public void setColumnPadding(int columnPadding);
	/**
	 * An int argument binds to the int overload and a float to the float one, so the argument type
	 * picks which form runs; the same holds for setRowHeight and setTextPaddingTop.
	 */
	public void setColumnPadding(float columnPaddingDp);
	public void setMaxColumnOnScreen(int maxColumns);
	public void setRowHeight(int rowHeight);
	public void setRowHeight(float rowHeightDp);
	public void setRowPadding(int rowPadding);
	public void setTextPaddingTop(int padding);
	public void setTextPaddingTop(float paddingTopDp);
	public void setTimeLineIcon(int drawableResourceId, int timeLineHeight);
	public void setBeginHour(int beginHour);

	public boolean setScroll(FrameLayout parent);

	public int getColumnWidth();
	public int getCalendarHeight();
	public int getCalendarWidth();
	
	public void setCalendarViewListener(CalendarViewListener listener);
	
	/**
	 * The three addCalendar overloads share the id, column and time range, and differ only in
	 * taking an icon, text, or both.
	 */
	public CalendarView.Calendar addCalendar(int calendarID, int column,
			int beginHour, int beginMinute, int endHour, int endMinute,
			int iconResourceId);

	public CalendarView.Calendar addCalendar(int calendarID, int column,
			int beginHour, int beginMinute, int endHour, int endMinute,
			String text);

	public CalendarView.Calendar addCalendar(int calendarID, int column,
			int beginHour, int beginMinute, int endHour, int endMinute,
			String text, int iconResourceId);

	public CalendarView.Calendar findCalendar(int calendarID);
	/**
	 * Targets an entry by calendarId and reports the outcome as a boolean.
	 */
	public boolean modifyCalendar(int calendarId, CalendarView.Calendar calendarSpec);
	public void removeAllCalendar();
	
	public void setCalendarTextColor(int color);
	/**
	 * Overloads with a leading calendarID target one entry; the others take no id.
	 */
	public void setCalendarTextColor(int calendarID, int color);
	public void setCalendarTextSize(float textSize);
	/**
	 * Takes a size unit next to the value, unlike the single-argument form.
	 */
	public void setCalendarTextSize(int textSizeUnit, float textSize);
	public void setCalendarTextSize(int calendarID, int textSizeUnit, float textSize);
	public void setCalendarTextFont(Typeface typeface, int fontStyle);
	public void setCalendarTextFont(int calendarID, Typeface typeface, int fontStyle);
	public void setCalendarTextAlign(int calendarID, int textAlign);
	public void setCalendarTextAlign(int textAlign);
	public void setCalendarIcon(int drawableResourceId);
}
