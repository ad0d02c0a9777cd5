/*
 * Hosts a charging calendar screen: it builds its message handler, passes it with the layout to
 * the base onCreate, then looks up the fragment in that layout and keeps it when it implements
 * HorizontalChargingAction. As the HorizontalChargingListener it receives date clicks and date
 * changes.
 */
package com.valneto.yidianzhan.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.HorizontalChargingAction;
import com.valneto.yidianzhan.interfaces.HorizontalChargingListener;

import java.util.Date;

public class HorizontalChargingActivity extends ActivityBase implements HorizontalChargingListener {
    /**
     * Static, so other classes can reach the handler of the most recently created instance; each
     * onCreate replaces it.
     */
    public static HorizontalChargingActivityHandler handler;
    private HorizontalChargingAction horizontal;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because the base class receives it as an argument.
        handler = new HorizontalChargingActivityHandler(this);
        super.onCreate(R.layout.activity_horizontal_charging,handler,savedInstanceState);
        initFragments(savedInstanceState);
    }

    @Override
    @SuppressLint("NewApi")
    protected void initFragments(Bundle savedInstanceState) {
        Fragment horizonfragment = getFragmentManager().findFragmentById(R.id.charging_fragment);
        // A missing fragment or one that does not implement the interface leaves horizontal null,
        // so any later use must check for null.
        if(horizonfragment instanceof HorizontalChargingAction){
            horizontal = (HorizontalChargingAction) horizonfragment;
        }else{
            horizontal = null;
        }
    }

    /**
     * 当日期被点击时触发
     * @param calendarId int 点击的日期id
     */
    @Override
    public void onCalendarClick(int calendarId) {
        // Shows the clicked id as a long toast.
        Toast.makeText(this,""+calendarId,Toast.LENGTH_LONG).show();
    }

    /**
     * 当日期被改变时触发
     * @param selectedDate Date
     */
    @Override
    public void onChangeDate(Date selectedDate) {
    }
}
