/*
 * Inflates a layout and, if its rootLayout view implements CalendarViewAction, sets its grid and
 * time-line options and fills it with seven fixed sample entries. The fragment registers itself as
 * that view's listener, so tapping an entry shows the entry's id in a toast.
 */
package com.valneto.yidianzhan.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valneto.common.imap.CalendarViewAction;
import com.valneto.common.imap.CalendarViewListener;
import com.valneto.yidianzhan.R;

//日程表Fragment
public class CalendarFragment extends Fragment implements CalendarViewListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_calendar, container,
				false);

		View view = rootView.findViewById(R.id.rootLayout);
		
		CalendarViewAction theView = null;

		// The type check means a layout whose rootLayout is some other view just gets no setup,
		// rather than a ClassCastException.
		if (view instanceof CalendarViewAction) {
			theView = (CalendarViewAction) view;
		}

		if (theView != null) {
			theView.setTimeLineIcon(R.drawable.timelines, 5);// 参数：表针图标资源，
																// 表针上方留出的空间
			theView.setCalendarViewListener(this);// 注册事件监听器，以捕获用户单击事件
			theView.setColumnsCount(15);
			theView.setBeginHour(15);
			theView.setRowHeight(200); // 调整行高
			theView.setColumnPadding(20);
			theView.setRowPadding(50);
			// Existing entries are cleared before the fixed ones are added.
			theView.removeAllCalendar();// 清除所有日程
			theView.addCalendar(1, 0, 20, 30, 21, 30, "test1");
			theView.addCalendar(2, 1, 20, 0, 21, 30, "test2");
			theView.addCalendar(3, 2, 20, 30, 22, 30, "test3");
			theView.addCalendar(4, 3, 20, 30, 22, 0, "test4");
			theView.addCalendar(5, 4, 20, 30, 23, 30, "test5");
			theView.addCalendar(6, 13, 00, 00, 23, 30, "test14");
			theView.addCalendar(7, 14, 20, 30, 24, 00, "test15");
		}
		return rootView;
	}

	@Override
	public void onCalendarClick(int calendarId) {// 回调用户的单击事件
		// Concatenating with "" turns the id into text. A bare int here would be taken as a string
		// resource id.
		Toast.makeText(getActivity(), "" + calendarId, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onSizeChange(int width, int height) {// 尺寸变化回调，不做处理
	}

}
