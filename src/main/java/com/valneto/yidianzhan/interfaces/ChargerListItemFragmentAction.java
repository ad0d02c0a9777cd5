/*
 * Controls one charger list item: a status per position, width, text styling, its text, and
 * showing or hiding it. setChargeStatus takes a position plus an int status code.
 */
package com.valneto.yidianzhan.interfaces;

import android.graphics.Typeface;

public interface ChargerListItemFragmentAction {
    void setChargeStatus(int pos, int charge_status);

    void setChargeListItemWidth(int listItemWidth);

    void setChargeListTextColor(int chargeListTextColor);

    void setChargeListTextSize(int calendarTextSizeUnit, float chargeListTextSize);

    void setChargeListTextFont(Typeface chargeListTextFont, int chargeListTextFontStyle);

    void setChargeListTextAlign(int chargeListTextAlign);

    void setText(String text);

    public void show();

    public void hide();
}
