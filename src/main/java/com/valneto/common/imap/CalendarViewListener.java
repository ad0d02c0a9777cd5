/*
 * Callback a calendar view uses to report size changes, height before width, and clicks on an
 * entry by its id.
 */
package com.valneto.common.imap;

public interface CalendarViewListener {
	public void onSizeChange(int newHeight, int newWidth);
	
	public void onCalendarClick(int calendarID);
}
