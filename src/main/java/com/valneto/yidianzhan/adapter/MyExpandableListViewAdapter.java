/*
 * Binds a MyRecordActivity's list of charging orders to an ExpandableListView, with one group row
 * per order and no child rows. changData swaps in a new list and asks the list to redraw.
 * getGroupView then reads orderStatus (and actionStatus for the title) to pick the station name,
 * start and end times, amounts, a hint text and the row button's label and action. The button
 * calls back into the activity to cancel or end a charge, or starts ChargeManMainActivity or
 * CommentActivity. dataList is the one piece of shared state, read by the counts, by getGroup and
 * again by each click listener when it fires.
 */
package com.valneto.yidianzhan.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneto.charmam.utils.ComUtility;
import com.valneto.isv.chargeman.app.domain.QueryOrderResultBean;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.CommentActivity;
import com.valneto.yidianzhan.activities.MyRecordActivity;
import com.valneto.yidianzhan.db.dao.ChongdianzhanDao;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	/**
	 * Kept by reference: changData stores the caller's list without copying it, so later edits to
	 * that list show up whenever rows are rebound.
	 */
	private List<QueryOrderResultBean> dataList;
	/**
	 * Initial value of dataList, so getGroupCount returns 0 and no row is asked for before the
	 * first changData.
	 */
	private List<QueryOrderResultBean> emptyList = new ArrayList<QueryOrderResultBean>();
	/**
	 * Read only by getChild and never assigned in this class; it must be set from outside before
	 * getChild is called.
	 */
	public List<List<QueryOrderResultBean>> item_list;

	/**
	 * Typed as MyRecordActivity rather than a plain Context because the row buttons call its
	 * cancleCharge and endCharge.
	 */
	private MyRecordActivity context;
	/**
	 * Used on every bind to turn an order's stakeSeq into the station name shown in rd_station.
	 */
	private ChongdianzhanDao dao;

	/**
	 * Holds the looked-up views so a recycled row skips findViewById. Group rows fill every field.
	 * Child rows fill only order_detials and order_img, from the *_item ids of a different layout.
	 */
	public class ViewHolder {
		TextView rd_station, rd_order_time;
		TextView rd_start_time, rd_start_day, rd_end_time, rd_end_day,
				rd_m_jifen, rd_money, rd_content, rd_bommtm_title;
		public LinearLayout all_layout;
		public LinearLayout content_middle, content_right,order_detials;
		TextView content_text;
		Button btn_text;
		public ImageView order_img;
	}

	/**
	 * Builds the dao from the activity, which serves as its Context.
	 */
	public MyExpandableListViewAdapter(MyRecordActivity context) {
		this.context = context;
		dataList = emptyList;
		dao=new ChongdianzhanDao(context);
	}

	/**
	 * A null argument is ignored and the previous list stays, with no redraw.
	 */
	public void changData(List<QueryOrderResultBean> newDataList) {
		if (newDataList != null) {
			dataList = newDataList;
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Has no visible effect here, since getChildrenCount returns 0 and no child rows exist.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the group positions, so after changData the same id can refer to a different
		// order.
		return true;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder_group = null;
		// A null convertView means no row is available for reuse. The layout is inflated once and
		// its views are cached in a holder stored as the view's tag. Otherwise the cached holder
		// is read back.
		if (convertView == null) {
			holder_group = new ViewHolder();
			// With a null root, the layout_* attributes on the layout's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_record_item, null);
			holder_group.rd_station = (TextView) convertView
					.findViewById(R.id.rd_station);
			holder_group.content_text = (TextView) convertView
					.findViewById(R.id.content_text);
			holder_group.rd_order_time = (TextView) convertView
					.findViewById(R.id.rd_order_time);
			holder_group.rd_start_time = (TextView) convertView
					.findViewById(R.id.rd_start_time);
			holder_group.rd_end_time = (TextView) convertView
					.findViewById(R.id.rd_end_time);
			holder_group.rd_start_day = (TextView) convertView
					.findViewById(R.id.rd_start_day);
			holder_group.rd_end_day = (TextView) convertView
					.findViewById(R.id.rd_end_day);
			holder_group.rd_m_jifen = (TextView) convertView
					.findViewById(R.id.rd_m_jifen);
			holder_group.rd_money = (TextView) convertView
					.findViewById(R.id.rd_money);
			holder_group.rd_content = (TextView) convertView
					.findViewById(R.id.rd_content);
			holder_group.rd_bommtm_title = (TextView) convertView
					.findViewById(R.id.rd_bommtm_title);
			holder_group.all_layout = (LinearLayout) convertView
					.findViewById(R.id.all_layout);
			holder_group.content_middle = (LinearLayout) convertView
					.findViewById(R.id.content_middle);
			holder_group.content_right = (LinearLayout) convertView
					.findViewById(R.id.content_right);
			holder_group.order_detials = (LinearLayout) convertView
					.findViewById(R.id.order_detials);
			holder_group.btn_text = (Button) convertView
					.findViewById(R.id.btn_text);
			holder_group.order_img=(ImageView) convertView
					.findViewById(R.id.order_img);
			convertView.setTag(holder_group);
		} else {
			holder_group = (ViewHolder) convertView.getTag();
		}

		// Group views are recycled, so any field a branch below does not set keeps the value of
		// the row this view showed before. Statuses 0 and 1 clear the amount fields and the
		// button's action but do not touch content_text. A status outside 0 to 5 sets nothing but
		// the order number.
		int actionStatus = dataList.get(position).getActionStatus();
		int orderStatus = dataList.get(position).getOrderStatus();

		/**
		 * 根据订单状态及动作状态设置标题
		 */
		if (orderStatus == 0) {
			holder_group.rd_bommtm_title.setText("订单取消");
			holder_group.rd_bommtm_title.setTextColor(context.getResources()
					.getColor(R.color.gray_right));
		} else if (orderStatus == 1) {
			holder_group.rd_bommtm_title.setText("预约中");
			holder_group.rd_bommtm_title.setTextColor(context.getResources()
					.getColor(R.color.gray_right));
		} else if (orderStatus == 2) {
			// In status 2, actionStatus picks the title. 30, 0, 35 and 99 all give "准备充电中", while
			// 10, 15 and 20 each have their own text. Any other value, for example 25, gives
			// "预约完成".
			String info;
			if (actionStatus == 30) {
				info = "准备充电中";
			} else if (actionStatus == 10) {
				info = "地锁已降下";
			} else if (actionStatus == 15) {
				info = "停车超时";
			} else if (actionStatus == 20) {
				info = "车辆已入位";
			} else if (actionStatus == 0) {
				info = "准备充电中";
			} else if (actionStatus == 35) {
				info = "准备充电中";
			} else if (actionStatus == 99) {
				info = "准备充电中";
			} else {
				info = "预约完成";
			}
			holder_group.rd_bommtm_title.setText(info);
			holder_group.rd_bommtm_title.setTextColor(context.getResources()
					.getColor(R.color.btn_background));
		} else if (orderStatus == 3) {
			String info;
			// In status 3, only actionStatus 60 gives "结束充电"; every other value shows "充电中...".
			if (actionStatus == 60) {
				info = "结束充电";
			} else {
				info = "充电中...";
			}
			holder_group.rd_bommtm_title.setText(info);
			holder_group.rd_bommtm_title.setTextColor(context.getResources()
					.getColor(R.color.gray_right));
		} else if (orderStatus == 4) {
			holder_group.rd_bommtm_title.setText("未支付");
			// The only title colored with a platform constant instead of a color resource.
			holder_group.rd_bommtm_title.setTextColor(Color.RED);
		} else if (orderStatus == 5) {
			holder_group.rd_bommtm_title.setText("已完成");
			holder_group.rd_bommtm_title.setTextColor(context.getResources()
					.getColor(R.color.gray_right));
		}

		// Set for every status, including values outside 0 to 5.
		holder_group.rd_order_time.setText(dataList.get(position)
				.getOrderSeq());

		// The second chain tests orderStatus in the order 2, 3, 4, 5, 0, 1. Each branch sets the
		// station, the times, the middle or right panel and the button.
		if (dataList.get(position).getOrderStatus() == 2) {
			holder_group.rd_station.setText(dao.getChongdianzhanName(String
					.valueOf(dataList.get(position).getStakeSeq())));
			String ptime = dataList.get(position).getPlanStartTime();
			// null is tested first so that equals is never called on null. The literal text "null"
			// is also treated as a missing time and leaves both fields empty.
			if (ptime == null || ptime == "null" || ptime.equals("null")) {
				holder_group.rd_start_time.setText("");
				holder_group.rd_start_day.setText("");
			} else {
				// A time string is cut by position and must have at least 12 characters, or
				// substring throws. For "abcdEFGHIJKL", the time becomes "IJ:KL" and the day
				// becomes "EF/GH".
				holder_group.rd_start_time.setText(ptime.substring(8, 10) + ":"
						+ ptime.substring(10, 12));
				holder_group.rd_start_day.setText(ptime.substring(4, 6) + "/"
						+ ptime.substring(6, 8));
			}
			String etime = dataList.get(position).getPlanEndTime();
			if (etime == null || etime == "null" || etime.equals("null")) {
				holder_group.rd_end_time.setText("");
				holder_group.rd_end_day.setText("");
			} else {
				holder_group.rd_end_time.setText(etime.substring(8, 10) + ":"
						+ etime.substring(10, 12));
				holder_group.rd_end_day.setText(etime.substring(4, 6) + "/"
						+ etime.substring(6, 8));
			}
			// Replaces the actionStatus-based title chosen above, so for status 2 only that
			// block's text color remains.
			holder_group.rd_bommtm_title.setText("预约成功");

			// The hint comes straight from the order's appTip.
			holder_group.content_text.setText(dataList.get(position)
					.getAppTip());
			holder_group.btn_text.setText("取消");
			// Statuses 2 and 3 show content_middle (the hint text). Statuses 4, 5, 0 and 1 show
			// content_right (the amounts) instead.
			holder_group.content_middle.setVisibility(View.VISIBLE);
			holder_group.content_right.setVisibility(View.GONE);

			// position is captured, but dataList is read when the click happens. If changData has
			// replaced the list in the meantime, the order at that index in the new list is used.
			holder_group.btn_text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					context.cancleCharge(dataList.get(position)
							.getOrderSeq());
				}
			});
		} else if (dataList.get(position).getOrderStatus() == 3) {
			holder_group.rd_station.setText(dao.getChongdianzhanName(String
					.valueOf(dataList.get(position).getStakeSeq())));
			if (!"null".equals(dataList.get(position).getPlanStartTime())
					&& true) {
			} else {
			}
			// A running charge shows the real start and end times, not the planned ones used for
			// statuses 2, 0 and 1.
			String rtime = dataList.get(position).getRealStartTime();
			if (rtime == null || rtime == "null" || rtime.equals("null")) {
				holder_group.rd_start_time.setText("");
				holder_group.rd_start_day.setText("");
			} else {
				holder_group.rd_start_time.setText(rtime.substring(8, 10) + ":"
						+ rtime.substring(10, 12));
				holder_group.rd_start_day.setText(rtime.substring(4, 6) + "/"
						+ rtime.substring(6, 8));
			}
			String etime = dataList.get(position).getRealEndTime();
			if (etime == null || etime == "null" || etime.equals("null")) {
				holder_group.rd_end_time.setText("");
				holder_group.rd_end_day.setText("");
			} else {
				holder_group.rd_end_time.setText(etime.substring(8, 10) + ":"
						+ etime.substring(10, 12));
				holder_group.rd_end_day.setText(etime.substring(4, 6) + "/"
						+ etime.substring(6, 8));
			}
			// costTime is divided by 3600 to give the hours shown, with two decimals. For example,
			// 5400 becomes "您已充电1.50小时".
			double costtime = dataList.get(position).getCostTime() / 3600.0F;
			holder_group.content_text.setText("您已充电"+String.format("%.2f", costtime)+"小时");
			// As in status 2, this fixed title replaces the text chosen from actionStatus above,
			// including "结束充电" for actionStatus 60.
			holder_group.rd_bommtm_title.setText("充电中...");
			holder_group.btn_text.setText("结束充电");
			holder_group.content_middle.setVisibility(View.VISIBLE);
			holder_group.content_right.setVisibility(View.GONE);

			holder_group.btn_text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Uses the same late lookup in dataList as the cancel button.
					context.endCharge(dataList.get(position)
							.getOrderSeq());
				}
			});
		} else if (dataList.get(position).getOrderStatus() == 4) {
			holder_group.rd_station.setText(dao.getChongdianzhanName(String
					.valueOf(dataList.get(position).getStakeSeq())));
			String rstatime = dataList.get(position).getRealStartTime();
			if (rstatime == null || rstatime == "null"
					|| rstatime.equals("null")) {
				holder_group.rd_start_time.setText("");
				holder_group.rd_start_day.setText("");
			} else {
				holder_group.rd_start_time.setText(rstatime.substring(8, 10)
						+ ":" + rstatime.substring(10, 12));
				holder_group.rd_start_day.setText(rstatime.substring(4, 6)
						+ "/" + rstatime.substring(6, 8));
			}
			String rendtime = dataList.get(position).getRealEndTime();
			if (rendtime == null || rendtime == "null"
					|| rendtime.equals("null")) {
				holder_group.rd_end_time.setText("");
				holder_group.rd_end_day.setText("");
			} else {
				holder_group.rd_end_time.setText(rendtime.substring(8, 10)
						+ ":" + rendtime.substring(10, 12));
				holder_group.rd_end_day.setText(rendtime.substring(4, 6) + "/"
						+ rendtime.substring(6, 8));
			}
			// rd_m_jifen shows the value ComUtility.sub returns for amount and realAmount, and
			// rd_money shows realAmount. Both are formatted to two decimals, so 12.5 appears as
			// "12.50". The decimal separator follows the device's default locale.
			double ebi = ComUtility.sub(dataList.get(position).getAmount(),
					dataList.get(position).getRealAmount());
			holder_group.rd_m_jifen.setText(String.format("%1$.2f", ebi));
			holder_group.rd_money.setText(String.format("%1$.2f",
					dataList.get(position).getRealAmount()));
			holder_group.rd_bommtm_title.setText("未支付");
			holder_group.content_middle.setVisibility(View.GONE);
			holder_group.content_right.setVisibility(View.VISIBLE);

			holder_group.btn_text.setText("去支付");
			holder_group.content_middle.setVisibility(View.GONE);
			holder_group.content_right.setVisibility(View.VISIBLE);
			// Opens ChargeManMainActivity with no extras, so nothing about this order is passed
			// along.
			holder_group.btn_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							ChargeManMainActivity.class);
					context.startActivity(intent);
				}
			});
		} else if (dataList.get(position).getOrderStatus() == 5) {
			holder_group.rd_station.setText(dao.getChongdianzhanName(String
					.valueOf(dataList.get(position).getStakeSeq())));
			String rstatime = dataList.get(position).getRealStartTime();
			if (rstatime == null || rstatime == "null"
					|| rstatime.equals("null")) {
				holder_group.rd_start_time.setText("");
				holder_group.rd_start_day.setText("");
			} else {
				holder_group.rd_start_time.setText(rstatime.substring(8, 10)
						+ ":" + rstatime.substring(10, 12));
				holder_group.rd_start_day.setText(rstatime.substring(4, 6)
						+ "/" + rstatime.substring(6, 8));
			}
			String rendtime = dataList.get(position).getRealEndTime();
			if (rendtime == null || rendtime == "null"
					|| rendtime.equals("null")) {
				holder_group.rd_end_time.setText("");
				holder_group.rd_end_day.setText("");
			} else {
				holder_group.rd_end_time.setText(rendtime.substring(8, 10)
						+ ":" + rendtime.substring(10, 12));
				holder_group.rd_end_day.setText(rendtime.substring(4, 6) + "/"
						+ rendtime.substring(6, 8));
			}
			// Uses the same hours conversion as status 3, from costTime divided by 3600.
			holder_group.content_text.setText("您已充电"
					+ String.format("%.2f", dataList
							.get(position).getCostTime() / 3600.0F)
					+ "小时");
			holder_group.rd_bommtm_title.setText("已完成");
			double ebi = ComUtility.sub(dataList.get(position).getAmount(),
					dataList.get(position).getRealAmount());
			holder_group.rd_m_jifen.setText(String.format("%1$.2f", ebi));
			holder_group.rd_money.setText(String.format("%1$.2f",
					dataList.get(position).getRealAmount()));
			holder_group.content_middle.setVisibility(View.GONE);
			holder_group.content_right.setVisibility(View.VISIBLE);

			holder_group.btn_text.setText("去评价");
			holder_group.content_middle.setVisibility(View.GONE);
			holder_group.content_right.setVisibility(View.VISIBLE);
			holder_group.btn_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The order is identified to CommentActivity only by the "orderSeq" extra.
					Intent intent = new Intent(context, CommentActivity.class);
					intent.putExtra("orderSeq", dataList.get(position)
							.getOrderSeq());
					context.startActivity(intent);
				}
			});
		} else if (dataList.get(position).getOrderStatus() == 0) {
			holder_group.rd_station.setText(dao.getChongdianzhanName(String
					.valueOf(dataList.get(position).getStakeSeq())));
			String time = dataList.get(position).getPlanStartTime();
			if (time == null || time == "null" || time.equals("null")) {
				holder_group.rd_start_time.setText("");
				holder_group.rd_start_day.setText("");
			} else {
				holder_group.rd_start_time.setText(time.substring(8, 10) + ":"
						+ time.substring(10, 12));
			holder_group.rd_start_day.setText(time.substring(4, 6) + "/"
						+ time.substring(6, 8));
			}
			String endtime = dataList.get(position).getPlanEndTime();
			if (endtime == null || endtime == "null" || endtime.equals("null")) {
				holder_group.rd_end_time.setText("");
				holder_group.rd_end_day.setText("");
			} else {
				holder_group.rd_end_time.setText(endtime.substring(8, 10) + ":"
						+ endtime.substring(10, 12));
				holder_group.rd_end_day.setText(endtime.substring(4, 6) + "/"
						+ endtime.substring(6, 8));
			}
			// Cancelled orders have no amounts, so both fields are blanked rather than keeping a
			// reused row's values.
			holder_group.rd_m_jifen.setText("");
			holder_group.rd_money.setText("");
			// Removing the listener makes the button do nothing and drops any action left from the
			// row this view showed before.
			holder_group.btn_text.setText(R.string.check);
			holder_group.btn_text.setOnClickListener(null);
			holder_group.content_middle.setVisibility(View.GONE);
			holder_group.content_right.setVisibility(View.VISIBLE);
		} else if (dataList.get(position).getOrderStatus() == 1) {
			holder_group.rd_station.setText(dao.getChongdianzhanName(String
					.valueOf(dataList.get(position).getStakeSeq())));
			String startTime = dataList.get(position).getPlanStartTime();
			if (startTime == null || startTime == "null"
					|| startTime.equals("null")) {
				holder_group.rd_start_time.setText("");
				holder_group.rd_start_day.setText("");
			} else {
				holder_group.rd_start_time.setText(startTime.substring(8, 10)
						+ ":" + startTime.substring(10, 12));
				holder_group.rd_start_day.setText(startTime.substring(4, 6)
						+ "/" + startTime.substring(6, 8));
			}
			String endTime = dataList.get(position).getPlanEndTime();
			if (endTime == null || endTime == "null" || endTime.equals("null")) {
				holder_group.rd_end_time.setText("");
				holder_group.rd_end_day.setText("");
			} else {
				// Reads getPlanEndTime again rather than endTime, which gives the same string and
				// the same 12-character requirement.
				holder_group.rd_end_time.setText(dataList.get(position)
						.getPlanEndTime().substring(8, 10)
						+ ":"
						+ dataList.get(position).getPlanEndTime()
								.substring(10, 12));
				holder_group.rd_end_day.setText(dataList.get(position)
						.getPlanEndTime().substring(4, 6)
						+ "/"
						+ dataList.get(position).getPlanEndTime()
								.substring(6, 8));
			}
			holder_group.rd_m_jifen.setText("");
			holder_group.rd_money.setText("");
			// Handled the same way as status 0: a non-clickable button and blank amounts.
			holder_group.btn_text.setText(R.string.check);
			holder_group.btn_text.setOnClickListener(null);
			holder_group.content_middle.setVisibility(View.GONE);
			holder_group.content_right.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the child layout's two views but binds no data. With
		// getChildrenCount at 0, the list does not ask for child views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_record_item_item, null);
			holder.order_detials = (LinearLayout) convertView
					.findViewById(R.id.order_detials_item);
			holder.order_img=(ImageView)convertView
					.findViewById(R.id.order_img_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position doubles as the id.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// Every entry in dataList becomes one group row.
		return dataList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the QueryOrderResultBean at that position.
		return dataList.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// The child's position doubles as its id, so children of different groups can share ids.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports zero children, so expanding a row adds nothing below it.
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes item_list first by group and then by child.
		return item_list.get(groupPosition).get(childPosition);
	}
}
