/*
 * Shows a column of 25 hour labels, hours 0 through 24, and lets a host restyle them through
 * TimeLineFragmentAction. onCreateView inflates the layout and binds each label into the timeline
 * array by index. Every setter then loops over all 25 entries, so setters must run only after
 * onCreateView has returned its view. setBeginHour hides the labels before a chosen hour. Both
 * setRowHeight overloads store a pixel height and write it into each label's layout parameters.
 * Text size comes either with an explicit unit or with the stored calendarTextSizeUnit.
 */
package com.valneto.yidianzhan.fragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneto.common.imap.CalendarView;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.TimeLineFragmentAction;

public class TimeLineFragment extends Fragment implements TimeLineFragmentAction {
    /**
     * Index i holds the label for hour i. Entries stay null until onCreateView runs, and any
     * setter that reaches a null entry throws NullPointerException.
     */
    private TextView[] timeline = new TextView[25];//0-24

    /**
     * Unit read only by the single-argument setTimeLineTextSize; it defaults to scaled pixels
     * (sp).
     */
    private int calendarTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;

    /**
     * First visible hour, as last passed to setBeginHour; only the getter reads it back.
     */
    private int beginHour = 0;

    /**
     * Height in pixels last applied to every label, whichever setRowHeight overload set it.
     */
    private int rowHeight = 0;

    public TimeLineFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        // Each hourN id lands at index N, which setBeginHour relies on to hide hours by index.
        timeline[0] = (TextView) rootView.findViewById(R.id.hour0);
        timeline[1] = (TextView) rootView.findViewById(R.id.hour1);
        timeline[2] = (TextView) rootView.findViewById(R.id.hour2);
        timeline[3] = (TextView) rootView.findViewById(R.id.hour3);
        timeline[4] = (TextView) rootView.findViewById(R.id.hour4);
        timeline[5] = (TextView) rootView.findViewById(R.id.hour5);
        timeline[6] = (TextView) rootView.findViewById(R.id.hour6);
        timeline[7] = (TextView) rootView.findViewById(R.id.hour7);
        timeline[8] = (TextView) rootView.findViewById(R.id.hour8);
        timeline[9] = (TextView) rootView.findViewById(R.id.hour9);
        timeline[10] = (TextView) rootView.findViewById(R.id.hour10);
        timeline[11] = (TextView) rootView.findViewById(R.id.hour11);
        timeline[12] = (TextView) rootView.findViewById(R.id.hour12);
        timeline[13] = (TextView) rootView.findViewById(R.id.hour13);
        timeline[14] = (TextView) rootView.findViewById(R.id.hour14);
        timeline[15] = (TextView) rootView.findViewById(R.id.hour15);
        timeline[16] = (TextView) rootView.findViewById(R.id.hour16);
        timeline[17] = (TextView) rootView.findViewById(R.id.hour17);
        timeline[18] = (TextView) rootView.findViewById(R.id.hour18);
        timeline[19] = (TextView) rootView.findViewById(R.id.hour19);
        timeline[20] = (TextView) rootView.findViewById(R.id.hour20);
        timeline[21] = (TextView) rootView.findViewById(R.id.hour21);
        timeline[22] = (TextView) rootView.findViewById(R.id.hour22);
        timeline[23] = (TextView) rootView.findViewById(R.id.hour23);
        timeline[24] = (TextView) rootView.findViewById(R.id.hour24);

        return rootView;
    }

    public int getBeginHour() {
        return beginHour;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    @Override
    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
        // Accepts 0 to 24. For beginHour 8, labels 0–7 are hidden and labels 8–24 (17 of them) are
        // shown. A value above 24 makes this loop index past the array and throw, and a negative
        // value makes the next loop throw at index -1.
        for (int i = 0; i < beginHour; i++) {
            timeline[i].setVisibility(View.GONE);
        }
        // Re-shows the remaining labels explicitly, so a later call with a smaller hour brings
        // back labels that an earlier call hid.
        for (int i = beginHour; i <= 24; i++) {
            timeline[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setRowHeight(final int rowHeight) {
        // The value is stored as pixels exactly as given, unlike the float overload, which
        // converts it first.
        this.rowHeight = rowHeight;
        for (int i = 0; i <= 24; i++) {
            ViewGroup.LayoutParams layoutParams = timeline[i].getLayoutParams();
            // Edits each label's existing LayoutParams object in place; no new params object is
            // created.
            layoutParams.height = rowHeight;
        }
    }

    @Override
    public void setTimeLineTextColor(int calendarTextColor) {
        for (int i = 0; i <= 24; i++) {
            // Colors all 25 labels, including those hidden by setBeginHour.
            timeline[i].setTextColor(calendarTextColor);
        }
    }

    @Override
    public void setTimeLineTextSize(int calendarTextSizeUnit, float calendarTextSize) {
        for (int i = 0; i <= 24; i++) {
            // Uses the unit passed in and leaves calendarTextSizeUnit unchanged.
            timeline[i].setTextSize(calendarTextSizeUnit, calendarTextSize);
        }
    }

    @Override
    public void setTimeLineTextFont(Typeface calendarTextFont, int calendarTextFontStyle) {
        for (int i = 0; i <= 24; i++) {
        }
    }

    @Override
    public void setTimeLineTextAlign(int calendarTextAlign) {
        for (int i = 0; i <= 24; i++) {
        }
    }

    @Override
    public void setBackgroundImage(int backgroundImage) {
        for (int i = 0; i <= 24; i++) {
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        for (int i = 0; i <= 24; i++) {
        }
    }

    @Override
    public void setRowHeight(float rowHeight) {
        // Passes the value and the host activity to CalendarView.dip2px and stores the int it
        // returns. The fragment must be attached to an activity so that getActivity is not null.
        this.rowHeight = CalendarView.dip2px(getActivity(), rowHeight);
        for (int i = 0; i <= 24; i++) {
            ViewGroup.LayoutParams layoutParams = timeline[i].getLayoutParams();
            layoutParams.height = this.rowHeight;
        }
    }

    @Override
    public void setTimeLineTextSize(float calendarTextSize) {
        for (int i = 0; i <= 24; i++) {
            // Uses the stored unit, which is sp unless setCalendarTextSizeUnit changed it, so 14f
            // gives 14sp on every label.
            timeline[i].setTextSize(calendarTextSizeUnit, calendarTextSize);
        }
    }

    public int getCalendarTextSizeUnit() {
        return calendarTextSizeUnit;
    }

    /**
     * Affects only later single-argument setTimeLineTextSize calls; labels that are already sized
     * keep their size.
     */
    public void setCalendarTextSizeUnit(int calendarTextSizeUnit) {
        this.calendarTextSizeUnit = calendarTextSizeUnit;
    }
}
