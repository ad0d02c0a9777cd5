/*
 * Reports a newly selected date and the int id of a clicked calendar entry.
 */
package com.valneto.yidianzhan.interfaces;

import java.util.Date;

public interface HorizontalChargingListener {
    void onChangeDate(Date selectedDate);
    void onCalendarClick(int calendarId);
}
