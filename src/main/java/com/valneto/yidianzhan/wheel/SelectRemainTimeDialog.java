/*
 * A dialog with two wheels for choosing an hour and a minute, starting from the current time,
 * stores the choice in MyApplication and signals a Handler. onCreate inflates the layout, finds
 * the wheels, attaches listeners and fills the hour wheel from initHourNames. Each hour label maps
 * to its own minute labels, so a change on the hour wheel swaps the minute wheel's adapter. The
 * confirm button turns the chosen labels into a display string and a compact timestamp string,
 * then sends a message whose what equals type (for types 1 and 2).
 */
package com.valneto.yidianzhan.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valneto.charmam.utils.ComUtility;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRemainTimeDialog extends Dialog implements View.OnClickListener,
		OnWheelChangedListener {

	private WheelView mViewHour;

	private WheelView mViewMinute;

	private TextView select_time_cancel_btn,select_time_sure_btn;

	private Handler handler;

	private Context context;

	/**
	 * Sets the hour range: 1 lists only the remaining hours of today, 2 adds six more hours from
	 * the next day.
	 */
	private int type = -1;

	protected String mCurrentHourName;
	protected String mCurrentMinuteName;
	protected String[] mHourNames;

	/**
	 * Keyed by hour label, such as "21点" or "明天 03点"; the value holds the minute labels shown for
	 * that hour.
	 */
	protected Map<String, String[]> mMinuteNamesMap = new HashMap<String, String[]>();

	public SelectRemainTimeDialog(Context context, Handler handler, int type) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.handler = handler;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_selecttime, null);
		setContentView(view);
		setUpViews();
		setUpListener();
		// Data is loaded after the listeners are attached, so the minute wheel is filled through
		// updateMinutes here.
		setUpData();
	}

	private void setUpViews() {
		mViewHour = (WheelView) findViewById(R.id.id_province);
		mViewMinute = (WheelView) findViewById(R.id.id_city);
		select_time_cancel_btn = (TextView) findViewById(R.id.select_time_cancel_btn);
		select_time_sure_btn=(TextView) findViewById(R.id.select_time_sure_btn);
	}

	private void setUpListener() {
		// 添加change事件
		mViewHour.addChangingListener(this);
		// 添加change事件
		mViewMinute.addChangingListener(this);
		select_time_sure_btn.setOnClickListener(this);
		select_time_cancel_btn.setOnClickListener(this);
	}

	private void setUpData() {
		initHourNames();
		mViewHour.setViewAdapter(new ArrayWheelAdapter<String>(context, mHourNames));
		// 设置可见条目数量
		mViewHour.setVisibleItems(7);
		mViewMinute.setVisibleItems(7);
		updateMinutes();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewHour) {
			// A new hour can have a different minute list, so the minute adapter is rebuilt rather
			// than just read.
			updateMinutes();
		} else if (wheel == mViewMinute) {
			updateCurrentMinute();
		}
	}

	private void updateMinutes() {
		int pCurrent = mViewHour.getCurrentItem();
		mCurrentHourName = mHourNames[pCurrent];
		String[] minuteNames = mMinuteNamesMap.get(mCurrentHourName);
		if (minuteNames == null) {
			// An hour with no entry gets one empty item, so the minute wheel still has an item at
			// index 0.
			minuteNames = new String[] { "" };
		}
		mViewMinute.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteNames));
		// Reset to the first minute because the new list can be shorter than the old position,
		// e.g. the first hour starts at the current minute.
		mViewMinute.setCurrentItem(0);
		updateCurrentMinute();
	}

	private void updateCurrentMinute() {
		int pCurrent = mViewMinute.getCurrentItem();
		mCurrentMinuteName = mMinuteNamesMap.get(mCurrentHourName)[pCurrent];
	}

	/**
	 * Rows are built as ProvinceModel items, each holding its minute labels as CityModel items,
	 * then copied into mHourNames and mMinuteNamesMap.
	 */
	protected void initHourNames() { 
		List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

		try {
            Calendar c = Calendar.getInstance();
    		int hour = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			if(type==1){
				// At 21:40 this gives 24 - 21 = 3 rows (21, 22 and 23 点); the first row has
				// minutes 40 to 59 and the others 00 to 59.
				for(int i=0;i<24-hour;i++){
					ProvinceModel provinceModel = new ProvinceModel();
					int t = hour + i;
					if(t< 24){
						provinceModel.setName(String.format("%02d", t)+"点");
					}else{
						if((t- 24)<10){
							provinceModel.setName("明天"+" 0"+(t- 24)+"点");
						}else{
							provinceModel.setName("明天"+" " +(t- 24)+"点");
						}
					}
					
					if(i == 0){
						List<CityModel> cityList1 = new ArrayList<CityModel>();
						for(int m=min;m<60;m++){
							CityModel cityModel = new CityModel();
							cityModel.setName(String.format("%02d", m)+"分");
							cityList1.add(cityModel);
						}
						provinceModel.setCityList(cityList1);
					}else if(i>0 && i<24){
						List<CityModel> cityList1 = new ArrayList<CityModel>();
						for(int m=0;m<60;m++){
							CityModel cityModel = new CityModel();
							cityModel.setName(String.format("%02d", m)+"分");
							cityList1.add(cityModel);
						}
						provinceModel.setCityList(cityList1);
					}else if(i == 24){
						List<CityModel> cityList1 = new ArrayList<CityModel>();
						for(int m=0;m<=min;m++){
							CityModel cityModel = new CityModel();
							cityModel.setName(String.format("%02d", m)+"分");
							cityList1.add(cityModel);
						}
						provinceModel.setCityList(cityList1);
					}
					provinceList.add(provinceModel);
				}
			}else if(type == 2){
				// Six rows past midnight: at 21:40 there are 30 - 21 = 9 rows, ending at "明天 05点".
				for(int i=0;i<24-hour+6;i++){
					ProvinceModel provinceModel = new ProvinceModel();
					int t = hour + i;
					if(t< 24){
						provinceModel.setName(String.format("%02d", t)+"点");
					}else{
						if((t- 24)<10){
							provinceModel.setName("明天"+" 0"+(t- 24)+"点");
						}else{
							provinceModel.setName("明天"+" " +(t- 24)+"点");
						}
					}
					
					if(i == 0){
						List<CityModel> cityList1 = new ArrayList<CityModel>();
						for(int m=min;m<60;m++){
							CityModel cityModel = new CityModel();
							cityModel.setName(String.format("%02d", m)+"分");
							cityList1.add(cityModel);
						}
						provinceModel.setCityList(cityList1);
					}else if(i>0 && i!=24){
						List<CityModel> cityList1 = new ArrayList<CityModel>();
						for(int m=0;m<60;m++){
							CityModel cityModel = new CityModel();
							cityModel.setName(String.format("%02d", m)+"分");
							cityList1.add(cityModel);
						}
						provinceModel.setCityList(cityList1);
					}else if(i == 24){
						List<CityModel> cityList1 = new ArrayList<CityModel>();
						for(int m=0;m<=min;m++){
							CityModel cityModel = new CityModel();
							cityModel.setName(String.format("%02d", m)+"分");
							cityList1.add(cityModel);
						}
						provinceModel.setCityList(cityList1);
					}
					provinceList.add(provinceModel);
				}
			}
            // The first row's label becomes the initial selection, matching the hour wheel's first
            // item.
            if (provinceList!= null && !provinceList.isEmpty()) {
                mCurrentHourName = provinceList.get(0).getName();
                provinceList.get(0).getCityList();
            }
            
            mHourNames = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++) {// 遍历所有省的数据
                mHourNames[i] = provinceList.get(i).getName(); 
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j=0;j< cityList.size(); j++) {// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName(); 
				}
				mMinuteNamesMap.put(provinceList.get(i).getName(), cityNames);
			}
        } catch (Throwable t) {
        	t.printStackTrace();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_time_cancel_btn:
			this.dismiss();
			break;
		case R.id.select_time_sure_btn:
            	Calendar c = Calendar.getInstance();
            	int day = c.get(Calendar.DAY_OF_MONTH);
        		int month = c.get(Calendar.MONTH)+1;
        		int year = c.get(Calendar.YEAR);
				// Splitting "13点" on "点" and "07分" on "分" leaves "13" and "07".
				String[] hourParts = mCurrentHourName.split("点");
				String[] minuteParts = mCurrentMinuteName.split("分");
				// Today labels like "13点" have 3 characters and next-day labels like "明天 03点" have
				// 6, so the length picks the branch.
				if(mCurrentHourName.length()<5){
					// The display form is month/day hour:minute with the month unpadded, e.g.
					// month 3, day 5, hour 13, minute 07 give "3/5 13:07".
					MyApplication.time=month+"/"+day+" "+hourParts[0]+":"+minuteParts[0];
					if(day<10){
						// Builds year, two-digit month, two-digit day, hour, minute and "00"
						// seconds into one 14-digit string.
						MyApplication.dateString = (ComUtility.objectToString(year)+addZero(month))+"0"+ComUtility.objectToString(day)+ComUtility.objectToString(hourParts[0])+ComUtility.objectToString(minuteParts[0])+"00";
					}else{
						MyApplication.dateString = (ComUtility.objectToString(year)+addZero(month))+ComUtility.objectToString(day)+ComUtility.objectToString(hourParts[0])+ComUtility.objectToString(minuteParts[0])+"00";
					}
				}else{
					// For a tomorrow label, the date used is today's plus one day, rolling over the
					// month and the year.
					c.add(Calendar.DAY_OF_MONTH, 1);
					day = c.get(Calendar.DAY_OF_MONTH);
					month = c.get(Calendar.MONTH)+1;
					year = c.get(Calendar.YEAR);
					// "明天 03" split on "明天 " gives an empty first part and "03" at index 1.
					String[] tomorrowHourParts = hourParts[0].split("明天 ");
					MyApplication.time=month+"/"+day+" "+tomorrowHourParts[1]+":"+minuteParts[0];
					if(day<10){
						MyApplication.dateString = (ComUtility.objectToString(year)+addZero(month))+"0"+ComUtility.objectToString(day)+ComUtility.objectToString(tomorrowHourParts[1])+ComUtility.objectToString(minuteParts[0])+"00";
					}else{
						MyApplication.dateString = (ComUtility.objectToString(year)+addZero(month))+ComUtility.objectToString(day)+ComUtility.objectToString(tomorrowHourParts[1])+ComUtility.objectToString(minuteParts[0])+"00";
					}
				}
				
				Message msg = Message.obtain();
				// Other type values leave what at its default of 0.
				if(type==1){
					msg.what=1;
				}else if(type==2){
					msg.what=2;
				}
				handler.sendMessage(msg);
				
				this.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * Pads one-digit months: 3 becomes "03", while 11 stays "11".
	 */
	private String addZero(int month) {
		String mon = String.valueOf(month);
		if(mon.length()!=2){
			mon="0"+mon;
		}
		return mon;
	}

}
