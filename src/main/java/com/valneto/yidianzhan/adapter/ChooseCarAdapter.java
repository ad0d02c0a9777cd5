package com.valneto.yidianzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.valneto.isv.chargeman.app.domain.QueryVehicleBrandResultBean;
import com.valneto.isv.chargeman.app.domain.QueryVehicleTypeResultBean;
import com.valneto.yidianzhan.R;

/**
 * Rows of the car picker: brand names (QueryVehicleBrandResultBean) or model names
 * (QueryVehicleTypeResultBean), one per row in list order, in the car_name TextView.
 */
public class ChooseCarAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<?> list = new ArrayList<Object>();

	public ChooseCarAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Shows the given brands or models; the list is kept by reference. */
	public void changData(List<?> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item_charging, parent, false);
		}
		Object item = list.get(position);
		String name = null;
		if (item instanceof QueryVehicleBrandResultBean) {
			name = ((QueryVehicleBrandResultBean) item).getBreandName();
		} else if (item instanceof QueryVehicleTypeResultBean) {
			name = ((QueryVehicleTypeResultBean) item).getModelName();
		}
		((TextView) convertView.findViewById(R.id.car_name)).setText(name);
		return convertView;
	}
}
