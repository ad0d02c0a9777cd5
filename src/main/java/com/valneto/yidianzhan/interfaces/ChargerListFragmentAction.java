/*
 * Lets a host style a charger list fragment, setting text color, sized text with a unit, font,
 * alignment, width and column count. It also feeds the fragment one charger at a time through
 * setChargerInfo.
 */
package com.valneto.yidianzhan.interfaces;

import android.graphics.Typeface;

public interface ChargerListFragmentAction {
    void setChargeListTextColor(int chargeListTextColor);

    void setChargeListTextSize(int calendarTextSizeUnit, float chargeListTextSize);

    void setChargeListTextFont(Typeface chargeListTextFont, int chargeListTextFontStyle);

    void setChargeListTextAlign(int chargeListTextAlign);

    void setChargeListWidth(int listWidth);

    void setColumnsCount(int columnCount);

    /**
     * The boolean result is defined by the implementer.
     */
    boolean setChargerInfo(
            int chongDianZhuangId,
            String chongdianzhuangName,
            AC_DC_TYPE acDcType,
            boolean hasGun);

    /**
     * Adds None to its three kinds, unlike HorizontalChargingAction.ACDCType.
     */
    enum AC_DC_TYPE {
        AC,
        ACDC,
        DC,
        None
    }
}
