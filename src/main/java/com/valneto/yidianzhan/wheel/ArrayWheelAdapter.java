/*
 * Supplies the wheel's item views from a fixed array. getItem and getEmptyItem both go through
 * textView, which reuses a passed-in TextView or builds a new one-line, centred, grey 18 sp one;
 * only the text is then set.
 */
package com.valneto.yidianzhan.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array; each item is shown as a one-line centred TextView with the
 * item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private static final int TEXT_COLOR = 0xFF585858;
	private static final int TEXT_SIZE_SP = 18;
	private static final int PADDING_DP = 6;

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		// An index outside the array throws ArrayIndexOutOfBoundsException; a null element shows
		// as empty text.
		T item = items[index];
		view.setText(item == null ? "" : item.toString());
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		view.setText("");
		return view;
	}

	// The array never changes, so there is nothing to notify.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	private TextView textView(View convertView) {
		// A reused view keeps the styling it was built with, so only its text changes.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setTextColor(TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		view.setGravity(Gravity.CENTER);
		view.setLines(1);
		// 6 dp in pixels, e.g. 12 px above and below at density 2; the cast truncates, so at
		// density 2.625 the padding is 15.75 → 15.
		int pad = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}
}
