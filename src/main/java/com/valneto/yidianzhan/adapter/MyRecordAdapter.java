/*
 * Binds a list of charging orders to list rows, one row per QueryOrderResultBean, and picks each
 * row's texts, visible panel and button action from the order's status code. The owning
 * MyRecordActivity supplies data through changData and receives cancel, end-charge and list-reload
 * calls back from row buttons and payment results. Tapping a row toggles a single expanded details
 * panel tracked in expandPosition. For an unpaid order, tapping its status title stores that
 * order's id and amount in fields and opens a PayPopupWindow wired to the handler; a confirmed
 * dialog then posts those stored values to the inner-pay endpoint through the application's Volley
 * queue.
 */
package com.valneto.yidianzhan.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.isv.chargeman.app.domain.QueryOrderResultBean;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.CommentActivity;
import com.valneto.yidianzhan.activities.MyRecordActivity;
import com.valneto.yidianzhan.db.dao.ChongdianzhanDao;
import com.valneto.yidianzhan.volley.Resolve;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * my charge recond
 */
public class MyRecordAdapter extends BaseAdapter {
    /**
     * Held as the concrete activity, not a plain Context, because rows call its cancleCharge,
     * endCharge and updata methods as well as using it for inflation, resources and starting
     * activities.
     */
    private MyRecordActivity context;
    private List<QueryOrderResultBean> dataList;
    /**
     * Starting with this empty list lets getCount return 0 and getView never run before the first
     * changData call.
     */
    private List<QueryOrderResultBean> emptyList = new ArrayList<>();
    private ChongdianzhanDao dao;
    /**
     * Shared field overwritten on every getView call, so it only refers to the row being bound
     * during that call; click listeners capture position instead of this holder.
     */
    ViewHolder viewHolder = null;
    /**
     * Index of the one row whose details are shown; -1 means every row is collapsed.
     */
    private int expandPosition = -1;

    public MyRecordAdapter(MyRecordActivity context) {
        this.context = context;
        this.dataList = emptyList;
        this.dao = new ChongdianzhanDao(context);
    }

    /**
     * A null list is ignored and the previous list stays shown; otherwise the given list itself
     * becomes the data and the list is redrawn.
     */
    public void changData(List<QueryOrderResultBean> data) {
        if (data != null) {
            dataList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated and its children looked up only when there is
        // no convertView, and the holder is stored as the view's tag so later binds reuse the same
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_record_item, null);
            viewHolder.rd_station = (TextView) convertView.findViewById(R.id.rd_station);
            viewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            viewHolder.rd_order_time = (TextView) convertView.findViewById(R.id.rd_order_time);
            viewHolder.rd_start_time = (TextView) convertView.findViewById(R.id.rd_start_time);
            viewHolder.rd_end_time = (TextView) convertView.findViewById(R.id.rd_end_time);
            viewHolder.rd_start_day = (TextView) convertView.findViewById(R.id.rd_start_day);
            viewHolder.rd_end_day = (TextView) convertView.findViewById(R.id.rd_end_day);
            viewHolder.rd_m_jifen = (TextView) convertView.findViewById(R.id.rd_m_jifen);
            viewHolder.rd_money = (TextView) convertView.findViewById(R.id.rd_money);
            viewHolder.rd_content = (TextView) convertView.findViewById(R.id.rd_content);
            viewHolder.rd_bommtm_title = (TextView) convertView.findViewById(R.id.rd_bommtm_title);
            viewHolder.all_layout = (LinearLayout) convertView.findViewById(R.id.all_layout);
            viewHolder.content_middle = (LinearLayout) convertView.findViewById(R.id.content_middle);
            viewHolder.content_right = (LinearLayout) convertView.findViewById(R.id.content_right);
            viewHolder.order_detials = (LinearLayout) convertView.findViewById(R.id.order_detials);
            viewHolder.btn_text = (Button) convertView.findViewById(R.id.btn_text);
            viewHolder.order_img = (ImageView) convertView.findViewById(R.id.order_img);
            viewHolder.charge_record = (TextView) convertView.findViewById(R.id.charge_record);
            viewHolder.dushu_record = (TextView) convertView.findViewById(R.id.dushu_record);
            viewHolder.cost_record = (TextView) convertView.findViewById(R.id.cost_record);
            viewHolder.jifen_record = (TextView) convertView.findViewById(R.id.jifen_record);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every time string in this method is cut by fixed indices: characters 4–5 and 6–7 are
        // joined with a slash and 8–9 and 10–11 with a colon, so a value shorter than 12
        // characters throws StringIndexOutOfBoundsException.
        String rtimes = dataList.get(position).getRealStartTime();
        // The literal text "null" counts as no time; the != test only matches the same string
        // instance, so the equals call is what catches a "null" text built elsewhere.
        if (rtimes != null && rtimes != "null" && !rtimes.equals("null")) {
            viewHolder.charge_record.setText("充电时间:  " + rtimes.substring(4, 6) + "/" + rtimes.substring(6, 8) + " "
                + rtimes.substring(8, 10) + ":" + rtimes.substring(10, 12));
        } else {
            viewHolder.charge_record.setText("充电时间:  ");
        }
        // Each price is appended as it comes from the bean, followed by the unit letter M, with no
        // rounding.
        viewHolder.dushu_record.setText("电费:  " + dataList.get(position).getChargePrice() + "M");
        viewHolder.cost_record.setText("停车费 : " + dataList.get(position).getParkPrice() + "M");
        viewHolder.jifen_record.setText("服务费: " + dataList.get(position).getServicePrice() + "M");

        /**
         * 订单状态orderStatus 0:取消，1:预约中，2:预约完成，3:充电中，4、5:未支付，6:已完成
         */
        int orderStatus = dataList.get(position).getOrderStatus();
        String titleInfo = "";
        // Cleared on every bind so a recycled view that last showed an unpaid order does not keep
        // its pay listener under another status.
        viewHolder.rd_bommtm_title.setOnClickListener(null);
        if (orderStatus == 0) {
            titleInfo = "订单取消";
            viewHolder.rd_bommtm_title.setText(titleInfo);
            viewHolder.rd_bommtm_title.setTextColor(context.getResources().getColor(R.color.gray_right));
        } else if (orderStatus == 1) {
            titleInfo = "预约中";
            viewHolder.rd_bommtm_title.setText(titleInfo);
            viewHolder.rd_bommtm_title.setTextColor(context.getResources().getColor(R.color.gray_right));
        } else if (orderStatus == 2) {
            titleInfo = "预约完成";
            viewHolder.rd_bommtm_title.setText(titleInfo);
            viewHolder.rd_bommtm_title.setTextColor(context.getResources().getColor(R.color.btn_background));
        } else if (orderStatus == 3) {
            titleInfo = "充电中...";
            viewHolder.rd_bommtm_title.setText(titleInfo);
            viewHolder.rd_bommtm_title.setTextColor(context.getResources().getColor(R.color.gray_right));
        } else if (orderStatus == 4 || orderStatus == 5) {
            titleInfo = "未支付";
            viewHolder.rd_bommtm_title.setText(titleInfo);
            viewHolder.rd_bommtm_title.setTextColor(Color.RED);

            // The row view is captured so the pay popup can be anchored to it when the title is
            // tapped later.
            final View finalConvertView = convertView;
            viewHolder.rd_bommtm_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title overwrites the shared amount and businessId fields with
                    // this row's order, so the payment later sent is always for the last tapped
                    // row; costTime is divided by 3600, e.g. 5400 becomes "1.50".
                    amount = dataList.get(position).getAmount();
                    businessId = dataList.get(position).getOrderId();
                    String paytime =
                        String.format("%.2f", dataList.get(position).getCostTime() / 3600.0f);
                    String paymoney = String.valueOf(dataList.get(position).getAmount());
                    // The handler passed here is the one that turns popup messages into a toast or
                    // the confirm dialog.
                    PayPopupWindow menuWindow = new PayPopupWindow(context, handler, paytime, paymoney);
                    // 显示窗口
                    menuWindow.showAtLocation(finalConvertView, Gravity.NO_GRAVITY, 0, 0); // 设置layout的Gravity属性
                }
            });
        } else if (orderStatus == 6) {
            titleInfo = "已完成";
            viewHolder.rd_bommtm_title.setText(titleInfo);
            viewHolder.rd_bommtm_title.setTextColor(context.getResources().getColor(R.color.gray_right));
        }
        viewHolder.rd_order_time.setText(dataList.get(position).getOrderSeq());
        // 充电前
        if (dataList.get(position).getOrderStatus() == 2) {
            // The station name is looked up in the local database by the stake sequence turned
            // into a string.
            viewHolder.rd_station.setText(dao.getChongdianzhanName(String.valueOf(dataList.get(position).getStakeSeq())));
            String sTime = dataList.get(position).getPlanStartTime();
            // Booked orders show planned times; orders with a real charge (statuses 3 to 6) show
            // real start and end times instead.
            if (sTime != null && sTime != "null" && !sTime.equals("null")) {
                viewHolder.rd_start_time.setText(sTime.substring(8, 10) + ":" + sTime.substring(10, 12));
                viewHolder.rd_start_day.setText(sTime.substring(4, 6) + "/" + sTime.substring(6, 8));
            } else {
                viewHolder.rd_start_time.setText("");
                viewHolder.rd_start_day.setText("");
            }
            String eTime = dataList.get(position).getPlanEndTime();
            if (eTime != null && eTime != "null" && !eTime.equals("null")) {
                viewHolder.rd_end_time.setText(eTime.substring(8, 10) + ":" + eTime.substring(10, 12));
                viewHolder.rd_end_day.setText(eTime.substring(4, 6) + "/" + eTime.substring(6, 8));
            } else {
                viewHolder.rd_end_time.setText("");
                viewHolder.rd_end_day.setText("");
            }
            // Replaces the booking-complete title set above for status 2 orders.
            viewHolder.rd_bommtm_title.setText("预约成功");
            viewHolder.content_text.setText(dataList.get(position).getAppTip());
            viewHolder.btn_text.setText("取消");
            viewHolder.content_middle.setVisibility(View.VISIBLE);
            viewHolder.content_right.setVisibility(View.GONE);
            viewHolder.btn_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity receives the order sequence and handles the cancellation
                    // itself.
                    context.cancleCharge(dataList.get(position).getOrderSeq());
                }
            });
        } else if (dataList.get(position).getOrderStatus() == 3) {
            viewHolder.rd_station.setText(dao.getChongdianzhanName(String.valueOf(dataList.get(position).getStakeSeq())));
            // Only the real start and end times are shown for a charging order. This check on the
            // planned start time sets nothing; a charge started without a booking has none.
            if (!"null".equals(dataList.get(position).getPlanStartTime())) {
            }

            // For an ongoing charge the real end time is often absent, in which case the end
            // fields are blanked.
            String rtime = dataList.get(position).getRealStartTime();
            if (rtime != null && rtime != "null" && !rtime.equals("null")) {
                viewHolder.rd_start_time.setText(rtime.substring(8, 10) + ":" + rtime.substring(10, 12));
                viewHolder.rd_start_day.setText(rtime.substring(4, 6) + "/" + rtime.substring(6, 8));
            } else {
                viewHolder.rd_start_time.setText("");
                viewHolder.rd_start_day.setText("");
            }
            String etime = dataList.get(position).getRealEndTime();
            if (etime != null && etime != "null" && !etime.equals("null")) {
                viewHolder.rd_end_time.setText(etime.substring(8, 10) + ":" + etime.substring(10, 12));
                viewHolder.rd_end_day.setText(etime.substring(4, 6) + "/" + etime.substring(6, 8));
            } else {
                viewHolder.rd_end_time.setText("");
                viewHolder.rd_end_day.setText("");
            }
            // The float division gives hours from seconds, e.g. costTime 9000 shows "2.50" hours.
            double costtime = dataList.get(position).getCostTime() / 3600.0f;
            viewHolder.content_text.setText("您已充电" + String.format("%.2f", costtime) + "小时");
            viewHolder.rd_bommtm_title.setText("充电中...");
            viewHolder.btn_text.setText("结束充电");
            // Statuses 2 and 3 show the middle panel with tip text and an action button; the other
            // statuses hide it and show the right panel with amounts.
            viewHolder.content_middle.setVisibility(View.VISIBLE);
            viewHolder.content_right.setVisibility(View.GONE);
            viewHolder.btn_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end-charge request is left to the activity, keyed by the order sequence.
                    context.endCharge(dataList.get(position).getOrderSeq());
                }
            });
        } else if (dataList.get(position).getOrderStatus() == 4 || dataList.get(position).getOrderStatus() == 5) {
            // Unpaid orders (status 4 or 5) show real times and amounts; the button here opens
            // ChargeManMainActivity, while paying from this list goes through the title tap set up
            // earlier.
            viewHolder.rd_station.setText(dao.getChongdianzhanName(String.valueOf(dataList.get(position).getStakeSeq())));
            String rstime = dataList.get(position).getRealStartTime();
            if (rstime != null && rstime != "null" && !rstime.equals("null")) {
                viewHolder.rd_start_time.setText(rstime.substring(8, 10) + ":" + rstime.substring(10, 12));
                viewHolder.rd_start_day.setText(rstime.substring(4, 6) + "/" + rstime.substring(6, 8));
            } else {
                viewHolder.rd_start_time.setText("");
                viewHolder.rd_start_day.setText("");
            }
            String retime = dataList.get(position).getRealEndTime();
            if (retime != null && retime != "null" && !retime.equals("null")) {
                viewHolder.rd_end_time.setText(retime.substring(8, 10) + ":" + retime.substring(10, 12));
                viewHolder.rd_end_day.setText(retime.substring(4, 6) + "/" + retime.substring(6, 8));
            } else {
                viewHolder.rd_end_time.setText("");
                viewHolder.rd_end_day.setText("");
            }
            // The points figure is whatever ComUtility.sub returns for the order's amount and real
            // amount, shown with two decimals like the real amount below.
            double ebi = ComUtility.sub(dataList.get(position).getAmount(), dataList.get(position).getRealAmount());
            viewHolder.rd_m_jifen.setText(String.format("%1$.2f", ebi));
            viewHolder.rd_money.setText(String.format("%1$.2f", dataList.get(position).getRealAmount()));
            viewHolder.rd_bommtm_title.setText("未支付");
            viewHolder.content_middle.setVisibility(View.GONE);
            viewHolder.content_right.setVisibility(View.VISIBLE);
            viewHolder.btn_text.setText("去支付");
            viewHolder.content_middle.setVisibility(View.GONE);
            viewHolder.content_right.setVisibility(View.VISIBLE);
            viewHolder.btn_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is started with no extras, so it is not told which order was
                    // tapped.
                    Intent intent = new Intent(context, ChargeManMainActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (dataList.get(position).getOrderStatus() == 6) {
            // Completed orders show real times, charge duration and both amounts, and offer a
            // comment button.
            viewHolder.rd_station.setText(dao.getChongdianzhanName(String.valueOf(dataList.get(position).getStakeSeq())));
            String realStartTime = (dataList.get(position).getRealStartTime());
            if (realStartTime != null && realStartTime != "null" && !realStartTime.equals("null")) {
                viewHolder.rd_start_time.setText(realStartTime.substring(8, 10) + ":" + realStartTime.substring(10, 12));
                viewHolder.rd_start_day.setText(realStartTime.substring(4, 6) + "/"
                    + realStartTime.substring(6, 8));
            } else {
                viewHolder.rd_start_time.setText("");
                viewHolder.rd_start_day.setText("");
            }
            String realEndTime = (dataList.get(position).getRealEndTime());
            if (realEndTime != null && realEndTime != "null" && !realEndTime.equals("null")) {
                viewHolder.rd_end_time.setText(realEndTime.substring(8, 10) + ":" + realEndTime.substring(10, 12));
                viewHolder.rd_end_day
                    .setText(realEndTime.substring(4, 6) + "/" + realEndTime.substring(6, 8));
            } else {
                viewHolder.rd_end_time.setText("");
                viewHolder.rd_end_day.setText("");
            }
            // costTime is in seconds, shown in hours as for status 3.
            viewHolder.content_text.setText("您已充电"
                + String.format("%.2f", dataList.get(position).getCostTime() / 3600.0f) + "小时");
            viewHolder.rd_bommtm_title.setText("已完成");
            // Same two-decimal amount display as for unpaid orders.
            double ebi = ComUtility.sub(dataList.get(position).getAmount(), dataList.get(position).getRealAmount());
            viewHolder.rd_m_jifen.setText(String.format("%1$.2f", ebi));
            viewHolder.rd_money.setText(String.format("%1$.2f", dataList.get(position).getRealAmount()));

            viewHolder.content_middle.setVisibility(View.GONE);
            viewHolder.content_right.setVisibility(View.VISIBLE);
            viewHolder.btn_text.setText("去评价");
            viewHolder.content_middle.setVisibility(View.GONE);
            viewHolder.content_right.setVisibility(View.VISIBLE);
            viewHolder.btn_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    // CommentActivity receives the order sequence under the "orderSeq" key to know
                    // which order is being rated.
                    intent.putExtra("orderSeq", dataList.get(position).getOrderSeq());
                    context.startActivity(intent);
                }
            });
        } else if (dataList.get(position).getOrderStatus() == 0) {
            // Cancelled orders show planned times and blank amounts; the button's listener is
            // cleared so a recycled view cannot fire an earlier cancel, end or pay action.
            viewHolder.rd_station.setText(dao.getChongdianzhanName(String.valueOf(dataList.get(position).getStakeSeq())));
            String time = dataList.get(position).getPlanStartTime();
            if (time != null && time != "null" && !time.equals("null")) {
                viewHolder.rd_start_time.setText(time.substring(8, 10) + ":" + time.substring(10, 12));
                viewHolder.rd_start_day.setText(time.substring(4, 6) + "/" + time.substring(6, 8));
            } else {
                viewHolder.rd_start_time.setText("");
                viewHolder.rd_start_day.setText("");
            }

            String etime = dataList.get(position).getPlanEndTime();
            if (etime != null && etime != "null" && !etime.equals("null")) {
                viewHolder.rd_end_time.setText(etime.substring(8, 10) + ":" + etime.substring(10, 12));
                viewHolder.rd_end_day.setText(etime.substring(4, 6) + "/" + etime.substring(6, 8));
            } else {
                viewHolder.rd_end_time.setText("");
                viewHolder.rd_end_day.setText("");
            }
            viewHolder.rd_m_jifen.setText("");
            viewHolder.rd_money.setText("");
            viewHolder.btn_text.setText(R.string.check);
            viewHolder.btn_text.setOnClickListener(null);
            viewHolder.content_middle.setVisibility(View.GONE);
            viewHolder.content_right.setVisibility(View.VISIBLE);
        } else if (dataList.get(position).getOrderStatus() == 1) {
            // Orders still being booked are shown like cancelled ones, with planned times, blank
            // amounts and an inactive check button.
            viewHolder.rd_station.setText(dao.getChongdianzhanName(String.valueOf(dataList.get(position).getStakeSeq())));
            String startTime = dataList.get(position).getPlanStartTime();
            if (startTime != null && startTime != "null" && !startTime.equals("null")) {
                viewHolder.rd_start_time.setText(startTime.substring(8, 10) + ":" + startTime.substring(10, 12));
                viewHolder.rd_start_day.setText(startTime.substring(4, 6) + "/" + startTime.substring(6, 8));
            } else {
                viewHolder.rd_start_time.setText("");
                viewHolder.rd_start_day.setText("");
            }

            String endTime = dataList.get(position).getPlanEndTime();
            if (endTime != null && endTime != "null" && !endTime.equals("null")) {
                // Re-reads the planned end time from the bean rather than using endTime, giving
                // the same text.
                viewHolder.rd_end_time.setText(dataList.get(position).getPlanEndTime().substring(8, 10) + ":"
                    + dataList.get(position).getPlanEndTime().substring(10, 12));
                viewHolder.rd_end_day.setText(dataList.get(position).getPlanEndTime().substring(4, 6) + "/"
                    + dataList.get(position).getPlanEndTime().substring(6, 8));
            } else {
                viewHolder.rd_end_time.setText("");
                viewHolder.rd_end_day.setText("");
            }

            viewHolder.rd_m_jifen.setText("");
            viewHolder.rd_money.setText("");
            viewHolder.btn_text.setText(R.string.check);
            viewHolder.btn_text.setOnClickListener(null);
            viewHolder.content_middle.setVisibility(View.GONE);
            viewHolder.content_right.setVisibility(View.VISIBLE);
        }
        // Each bind gives the row a fresh listener for its current position, and only the row
        // equal to expandPosition shows the details panel and image.
        if (dataList.get(position) != null) {
            // 添加点击监听事件
            viewHolder.all_layout.setOnClickListener(new OnLvItemClickListener(position));
            // 扩展
            if (expandPosition == (position)) {
                viewHolder.order_detials.setVisibility(View.VISIBLE);
                viewHolder.order_img.setVisibility(View.VISIBLE);
            } else {
                // 收缩
                viewHolder.order_detials.setVisibility(View.GONE);
                viewHolder.order_img.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches one inflated row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView rd_start_time;
        TextView rd_end_time;
        TextView rd_start_day;
        TextView rd_end_day;
        TextView rd_station;
        TextView rd_order_time;
        TextView rd_m_jifen;
        TextView rd_money;
        TextView rd_content;
        TextView rd_bommtm_title;
        LinearLayout all_layout;
        LinearLayout content_middle;
        LinearLayout content_right;
        LinearLayout order_detials;
        Button btn_text;
        ImageView order_img;
        TextView content_text;
        TextView charge_record, dushu_record, cost_record, jifen_record;
    }

    /**
     * Row tap handler that toggles expansion for its position: with rows 2 and 5, tapping 2 sets
     * expandPosition to 2, tapping 5 moves it to 5 and collapses 2, and tapping 5 again resets it
     * to -1.
     */
    class OnLvItemClickListener implements OnClickListener {

        private int position;

        public OnLvItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 判断是否要展开，如果是那就扩展
            if (expandPosition == position) {
                expandPosition = -1;
            } else {
                expandPosition = position;
            }
            // 刷新适配器
            notifyDataSetChanged();
        }
    }

    /**
     * Receives messages through the PayPopupWindow it is given to: a what of -1 shows a toast
     * asking the user to choose a payment method, and any other value opens the confirmation
     * dialog for paying.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                Toast.makeText(context, "请选择支付方式", 2000).show();
            } else {
                tipDialog("支付");
            }
        }
    };
    /**
     * Order id and amount of the last tapped unpaid row, written in the title click listener and
     * read only by chargeAction when the payment is confirmed.
     */
    private long businessId;
    private float amount;

    /**
     * Asks for confirmation of the named action; only the positive button calls chargeAction, and
     * the negative button just dismisses.
     */
    public void tipDialog(String action) {
        AlertDialog.Builder builer = new Builder(context);
        builer.setTitle("信息提示");
        builer.setMessage("您是否确定点击：" + action);
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chargeAction();// 确定支付
            }
        });
        builer.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
        // Made non-cancelable so the dialog can only be closed through one of its two buttons.
        dialog.setCancelable(false);
    }

    /*** 内部支付 */
    private void chargeAction() {
        // Indeterminate progress dialog kept open until the response or error listener dismisses
        // it.
        final ProgressDialog progressDialog =
            ProgressDialog.show(context, "", "  正在支付,请稍等...      ", true);
        // The endpoint is the base URL from the string resources followed by the inner-pay wallet
        // path.
        String urlString = context.getResources().getString(R.string.url) + "/EvreadyAPI/wallet/innerPay";
        JSONObject jsonObject = new JSONObject();
        // If building the body fails, the error is only logged and the request is still sent with
        // whatever fields were put.
        try {
            jsonObject.put("orderId", businessId);
            jsonObject.put("amount", amount);
        } catch (JSONException e1) {
            Log.e("", "JSON数据异常");
        }
        // The POST body carries the stored businessId as orderId and the stored amount, so it pays
        // the order picked by the last title tap.
        JsonObjectRequest jsonObjRequest =
            new JsonObjectRequest(Method.POST, urlString, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("------status------", response.toString());
                            // The response is parsed into a string map. If "status" is missing,
                            // the equals call below throws, and the catch closes the dialog and
                            // reloads the list, which shows whether the order was paid.
                            Map<String, String> mapAll = (Map<String, String>) Resolve.getInstance().json(response.toString());
                            // Status arrives as a string code, so it is compared with string
                            // literals below.
                            String status = mapAll.get("status");
                            Log.e("------status------", status);
                            // The progress dialog is closed before any outcome is handled.
                            progressDialog.dismiss();
                            // Code "0" means success and "30006" means the amount is not yet
                            // computed; both reload the records through updata(1), while any other
                            // code shows the server's message and keeps the list as it is.
                            if (status.equals("0")) {
                                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                context.updata(1);
                            } else if (status.equals("30006")) {
                                Toast.makeText(context, "金额未计算，请稍后再试！", Toast.LENGTH_SHORT).show();
                                context.updata(1);
                            } else {
                                Toast.makeText(context, mapAll.get("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            context.updata(1);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures close the progress dialog and show a
                        // payment-failed toast without reloading the list.
                        Log.e("------error------", error + "");
                        progressDialog.dismiss();
                        Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every attempt builds headers afresh: the saved login token from the
                    // "userinfo" preferences (an empty string when none is saved), the stage from
                    // resources and the current time in milliseconds.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Token",
                        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", ""));
                    headers.put("Stage", context.getResources().getString(R.string.Stage));
                    // Wrapping in Timestamp and calling getTime yields the same millisecond value
                    // as System.currentTimeMillis.
                    headers.put("Timestamp", new Timestamp(System.currentTimeMillis()).getTime() + "");
                    return headers;
                }
            };
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag("");
        jsonObjRequest.setShouldCache(true);
        // The request goes to the application-wide queue, which is then started to make sure it is
        // dispatched.
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }
}
