/*
 * Styling calls for a column of hour labels. setRowHeight has int and float overloads chosen by
 * argument type, so 40 selects the int form and 40f the float form.
 */
package com.valneto.yidianzhan.interfaces;

import android.graphics.Typeface;

public interface TimeLineFragmentAction {
    void setBeginHour(int hour);
    void setRowHeight(int rowHeight);

    void setTimeLineTextColor(int calendarTextColor);
    void setTimeLineTextSize(int calendarTextSizeUnit, float calendarTextSize);
    void setTimeLineTextFont(Typeface calendarTextFont, int calendarTextFontStyle);
    void setTimeLineTextAlign(int calendarTextAlign);

    void setBackgroundImage(int backgroundImage);
    void setBackgroundColor(int backgroundColor);

    void setRowHeight(float rowHeight);

    void setTimeLineTextSize(float calendarTextSize);
}
