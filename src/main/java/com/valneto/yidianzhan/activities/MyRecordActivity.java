/*
 * Shows the signed-in user's charging orders in a list with two tabs: every order, and the unpaid
 * ones. It also starts cancelling, ending or paying an order. Orders arrive from a Volley POST to
 * the order list endpoint, are parsed into QueryOrderResultBean objects, written to a local table
 * through OrderListHelper, read back for the user and split by setAllData into allData and
 * no_pay_data. Both lists are fields that are handed by reference to MyRecordAdapter, so switching
 * tabs only swaps which list the adapter shows. Pull-to-refresh reloads page 1, while load-more
 * waits two seconds, advances page and reloads.
 */
package com.valneto.yidianzhan.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.isv.chargeman.app.domain.ChargeOrderInputBean;
import com.valneto.isv.chargeman.app.domain.OrderInputBean;
import com.valneto.isv.chargeman.app.domain.QueryOrderResultBean;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.adapter.CusListView;
import com.valneto.yidianzhan.adapter.MyRecordAdapter;
import com.valneto.yidianzhan.db.OrderListHelper;
import com.valneto.yidianzhan.rest.api.OrderRestApi;
import com.valneto.yidianzhan.rest.impl.RestApiFactory;
import com.valneto.yidianzhan.volley.Resolve;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on ActivityBase, whose onCreate overload takes the layout id and the handler rather
 * than a plain setContentView call.
 */
public class MyRecordActivity extends ActivityBase {

    /**
     * Used as the log tag and also as the Volley tag on all three requests sent from this class,
     * so they can be matched as a group with RequestQueue.cancelAll(TAG).
     */
    private static final String TAG = "MyRecord";
    private MyRecordActivityHandler handler;
    /**
     * Container view id into which initFragments adds and switchFragments replaces fragments.
     */
    private int content = R.id.content;
    private ImageView record_back;
    private RadioGroup radio_layout;
    private RadioButton all_layout, non_payment_layout;
    private TextView textView_loading;
    private CusListView record_listview;
    private MyRecordAdapter adapter;
    private OrderRestApi orderRestApi = null;
    /**
     * The "userinfo" preferences: "userName" keys the local order table, and "token" is sent in
     * the Token header and in the endCharge and payCharge inputs.
     */
    private SharedPreferences sp;
    /**
     * Only updata's response handler writes this field; refreshUpdata builds its own local list of
     * the same name instead.
     */
    private ArrayList<QueryOrderResultBean> resultList;
    /**
     * The list object the adapter holds for the all tab. It is never reassigned, only cleared and
     * refilled, so the reference the adapter was given keeps seeing new data.
     */
    private List<QueryOrderResultBean> allData = new ArrayList<QueryOrderResultBean>();
    /**
     * The subset of allData whose orderStatus is 4 or 5. Its beans are separate copies, not the
     * same objects as those in allData.
     */
    private List<QueryOrderResultBean> no_pay_data = new ArrayList<QueryOrderResultBean>();
    /**
     * Last page number requested by load-more. It starts at 1 for the first load from onCreate,
     * and only GetDataTask changes it.
     */
    public int page = 1;
    private boolean infoFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler must exist before super.onCreate, because it is passed in there.
        handler = new MyRecordActivityHandler(this);
        super.onCreate(R.layout.activity_record, handler, savedInstanceState);
        // Used only by endCharge and payCharge; the list and cancel requests go straight through
        // Volley instead.
        orderRestApi = RestApiFactory.getOrderRestApi(this);

        textView_loading = (TextView) findViewById(R.id.textView_loading);
        record_back = (ImageView) findViewById(R.id.record_back);
        radio_layout = (RadioGroup) findViewById(R.id.radio_layout);
        all_layout = (RadioButton) findViewById(R.id.all_layout);
        non_payment_layout = (RadioButton) findViewById(R.id.non_payment_layout);
        record_listview = (CusListView) findViewById(R.id.record_listview);
        // This has to be assigned before updata runs, because updata reads userName from it and
        // getHeaders reads the token from it.
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // When online, this only queues the request. setAllData, which uses adapter, runs later
        // from the response callback, not within this call.
        updata(page);// 获取订单记录
        adapter = new MyRecordAdapter(this);
        record_listview.setAdapter(adapter);
        record_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置上拉加载更多监听
        record_listview.setonLoadMoreListener(new CusListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Each pull-up starts a new task that sleeps on a worker thread and then, back on
                // the UI thread, requests the next page.
                new GetDataTask().execute();
            }
        });
        record_listview.setonRefreshListener(new CusListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 and does not reset the page field, so the next
                // load-more still continues from the page field's current value.
                refreshUpdata(1);// 获取订单记录
            }
        });

        // A tab switch makes no request. It swaps the adapter's list, restyles both buttons and
        // picks between the list and the message label by the size of the chosen list.
        radio_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all_layout:// 切换到全部
                        // The adapter is handed the list the tab belongs to. setAllData refills
                        // the same list objects later.
                        adapter.changData(allData);
                        // The checked button gets the button drawable and white text; the other
                        // loses its background (resource 0) and goes back to font_color.
                        all_layout.setBackgroundResource(R.drawable.button);
                        all_layout.setTextColor(getResources().getColor(R.color.white));
                        all_layout.setText("全部");
                        non_payment_layout.setBackgroundResource(0);
                        non_payment_layout.setTextColor(getResources().getColor(R.color.font_color));
                        // With items, the label is reset to the loading text and hidden. With
                        // none, it shows no_data and the list view is hidden, so an empty tab
                        // never shows a blank list.
                        if (allData.size() > 0) {
                            textView_loading.setText(R.string.loading);
                            textView_loading.setVisibility(View.GONE);
                            record_listview.setVisibility(View.VISIBLE);
                        } else {
                            textView_loading.setText(R.string.no_data);
                            textView_loading.setVisibility(View.VISIBLE);
                            record_listview.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.non_payment_layout:// 切换到待付款
                        adapter.changData(no_pay_data);
                        non_payment_layout.setBackgroundResource(R.drawable.button);
                        non_payment_layout.setTextColor(getResources().getColor(R.color.white));
                        non_payment_layout.setText("未付款");
                        all_layout.setBackgroundResource(0);
                        all_layout.setTextColor(getResources().getColor(R.color.font_color));
                        // Same visibility rule as the all tab, but judged on the unpaid list only:
                        // with 3 orders of which none has status 4 or 5, this tab shows no_data.
                        if (no_pay_data.size() > 0) {
                            textView_loading.setText(R.string.loading);
                            textView_loading.setVisibility(View.GONE);
                            record_listview.setVisibility(View.VISIBLE);
                        } else {
                            textView_loading.setText(R.string.no_data);
                            textView_loading.setVisibility(View.VISIBLE);
                            record_listview.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds both tab lists in place from the given orders. Each source bean is copied field by
     * field into a new bean for allData, and again into a second new bean for no_pay_data when
     * unpaid. The copies carry only the fields set below.
     */
    public void setAllData(List<QueryOrderResultBean> all_data) {
        // Clearing the existing list objects instead of creating new ones keeps the adapter's
        // reference to them valid.
        allData.clear();
        no_pay_data.clear();
        for (int i = 0; i < all_data.size(); i++) {
            QueryOrderResultBean bean = new QueryOrderResultBean();
            bean.setOrderSeq(all_data.get(i).getOrderSeq());
            bean.setStakeSeq(all_data.get(i).getStakeSeq());
            bean.setPlanStartTime(all_data.get(i).getPlanStartTime());
            bean.setPlanEndTime(all_data.get(i).getPlanEndTime());
            bean.setRealStartTime(all_data.get(i).getRealStartTime());
            bean.setRealEndTime(all_data.get(i).getRealEndTime());
            bean.setOrderStatus(all_data.get(i).getOrderStatus());
            bean.setCostTime(all_data.get(i).getCostTime());
            bean.setAmount(all_data.get(i).getAmount());
            bean.setRealAmount(all_data.get(i).getRealAmount());
            bean.setAppButton(all_data.get(i).getAppButton());
            bean.setAppTip(all_data.get(i).getAppTip());
            bean.setActionStatus(all_data.get(i).getActionStatus());
            bean.setChargePrice(all_data.get(i).getChargePrice());
            bean.setParkPrice(all_data.get(i).getParkPrice());
            bean.setServicePrice(all_data.get(i).getServicePrice());
            bean.setOrderId(all_data.get(i).getOrderId());
            // Status 4 or 5 counts as unpaid. For example, statuses [2, 4, 5] give allData three
            // beans and no_pay_data two beans, the second and third.
            if (all_data.get(i).getOrderStatus() == 4 || all_data.get(i).getOrderStatus() == 5) {
                // 未付款
                QueryOrderResultBean bean_no_pay = new QueryOrderResultBean();
                bean_no_pay.setOrderSeq(all_data.get(i).getOrderSeq());
                bean_no_pay.setStakeSeq(all_data.get(i).getStakeSeq());
                bean_no_pay.setPlanStartTime(all_data.get(i).getPlanStartTime());
                bean_no_pay.setPlanEndTime(all_data.get(i).getPlanEndTime());
                bean_no_pay.setRealStartTime(all_data.get(i).getRealStartTime());
                bean_no_pay.setRealEndTime(all_data.get(i).getRealEndTime());
                bean_no_pay.setOrderStatus(all_data.get(i).getOrderStatus());
                bean_no_pay.setCostTime(all_data.get(i).getCostTime());
                bean_no_pay.setAmount(all_data.get(i).getAmount());
                bean_no_pay.setRealAmount(all_data.get(i).getRealAmount());
                bean_no_pay.setAppButton(all_data.get(i).getAppButton());
                bean_no_pay.setAppTip(all_data.get(i).getAppTip());
                bean_no_pay.setActionStatus(all_data.get(i).getActionStatus());
                bean_no_pay.setChargePrice(all_data.get(i).getChargePrice());
                bean_no_pay.setParkPrice(all_data.get(i).getParkPrice());
                bean_no_pay.setServicePrice(all_data.get(i).getServicePrice());
                bean_no_pay.setOrderId(all_data.get(i).getOrderId());
                no_pay_data.add(bean_no_pay);
            }
            // Every order goes into allData whatever its status, after any unpaid copy has been
            // made.
            allData.add(bean);
        }
        // On an empty result, the label text changes to no_data and the list is hidden. The
        // label's own visibility is left as it was.
        if (allData.size() > 0) {
            textView_loading.setVisibility(View.GONE);
            record_listview.setVisibility(View.VISIBLE);
        } else {
            textView_loading.setText(R.string.no_data);
            record_listview.setVisibility(View.GONE);
        }
        // The adapter is pointed at allData here whichever radio button is checked at the time.
        adapter.changData(allData);
    }

    /**
     * Adds f into the content container on top of whatever is already there.
     * FragmentTransaction.commit schedules the change rather than applying it at once.
     */
    protected void initFragments(Fragment f) {
        // 获取Fragment管理器
        FragmentManager fragmentManager = getFragmentManager();
        // 获取添加事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 添加Fragment
        transaction.add(content, f);
        transaction.commit();
    }

    /**
     * replace removes the fragments already added to the content container before adding f, so
     * only f remains there.
     */
    protected void switchFragments(Fragment f) {
        // 获取Fragment管理器
        FragmentManager fragmentManager = getFragmentManager();
        // 获取添加事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 替换Fragment--通过Fragment管理器替换
        transaction.replace(content, f);
        transaction.commit();
    }


    public void goneLodingLayout() {
    }

    /**
     * 查询指定页的订单记录
     */
    public void updata(int page) {
        // Requests one page of orders and, on a status "0" reply, stores them locally and shows
        // what the local table returns for this user. The page parameter shadows the field of the
        // same name. Offline, no request is made.
        if (Tools.isNetworkConnected(this)) {
            // Read once when the request is built and captured by the callback, so the reply is
            // stored under the user name that was current at send time.
            final String useAuthId = sp.getString("userName", "");
            String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/order/list";
            JSONObject jsonObject = new JSONObject();
            try {
                // The request body is just {"page": n}; the user is identified by the Token header
                // built in getHeaders.
                jsonObject.put("page", page);
            } catch (JSONException e1) {
                Log.e(TAG, "JSON数据异常");
            }
            Log.i("------service------", "----查询订单----");
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.i("------status------", response.toString());
                                // Resolve turns the reply into nested maps and lists. Status and
                                // listSize are read as strings, so the comparisons below are
                                // against "0", "-1" and "1", not numbers.
                                Map<String, Object> mapAll = (Map<String, Object>) Resolve.getInstance().json(response.toString());
                                String status = (String) mapAll.get("status");// 正常返回成功0，非正常返回-1
                                String listSize = (String) mapAll
                                        .get("listSize");
                                Log.i("------status------", status);
                                // "0" is success, "-1" is an error carrying a message, and "1"
                                // means there is no valid token. Any other status is ignored with
                                // no change to the screen.
                                if (status.equals("0")) {
                                    resultList = new ArrayList<QueryOrderResultBean>();
                                    // A listSize of "0" skips reading dataList, so an empty list
                                    // is passed on to the local table.
                                    if (!listSize.equals("0")) {
                                        ArrayList<Map<String, String>> datalist = (ArrayList<Map<String, String>>) mapAll.get("dataList");
                                        for (int t = 0; t < datalist.size(); t++) {
                                            QueryOrderResultBean queryOrderResultBean = new QueryOrderResultBean();
                                            // Numeric fields are parsed from strings. A missing or
                                            // malformed value throws, ends the whole reply in the
                                            // catch below, and leaves both tab lists as they were.
                                            queryOrderResultBean.setActionStatus(Integer.parseInt(datalist.get(t).get("actionStatus")));
                                            queryOrderResultBean.setAmount(ComUtility.objectToFloat(datalist.get(t).get("amount")));
                                            queryOrderResultBean.setAppButton(datalist.get(t).get("appButton"));
                                            queryOrderResultBean.setAppTip(datalist.get(t).get("appTip"));
                                            queryOrderResultBean.setChargeTotal(Float.parseFloat(datalist.get(t).get("chargeTotal")));
                                            queryOrderResultBean.setCostTime(Integer.parseInt(datalist.get(t).get("costTime")));
                                            queryOrderResultBean.setOrderSeq(datalist.get(t).get("orderSeq"));
                                            queryOrderResultBean.setOrderStatus(Integer.parseInt(datalist.get(t).get("orderStatus")));
                                            queryOrderResultBean.setPayType(Integer.parseInt(datalist.get(t).get("payType")));
                                            queryOrderResultBean.setPlanEndTime(datalist.get(t).get("planEndTime"));
                                            queryOrderResultBean.setPlanStartTime(datalist.get(t).get("planStartTime"));
                                            queryOrderResultBean.setRealStartTime(datalist.get(t).get("realStartTime"));
                                            queryOrderResultBean.setRealEndTime(datalist.get(t).get("realEndTime"));
                                            queryOrderResultBean.setRealAmount(ComUtility.objectToFloat(datalist.get(t).get("realAmount")));
                                            queryOrderResultBean.setCarportSeq(datalist.get(t).get("carportSeq"));
                                            queryOrderResultBean.setStakeSeq(Integer.parseInt(datalist.get(t).get("stakeSeq")));
                                            queryOrderResultBean.setUpdatetime(datalist.get(t).get("updatetime"));
                                            queryOrderResultBean.setChargePrice(ComUtility.objectToFloat(datalist.get(t).get("chargePrice")));
                                            queryOrderResultBean.setParkPrice(ComUtility.objectToFloat(datalist.get(t).get("parkPrice")));
                                            queryOrderResultBean.setServicePrice(ComUtility.objectToFloat(datalist.get(t).get("servicePrice")));
                                            queryOrderResultBean.setOrderId(Long.parseLong(datalist.get(t).get("orderId")));
                                            resultList.add(queryOrderResultBean);
                                            Log.e("order", "-----order resultList--------" + resultList.get(0));
                                        }
                                    }
                                    // 保存进本地表
                                    OrderListHelper helper = OrderListHelper.getInstance(MyRecordActivity.this);
                                    // What is displayed is read back from the local table, not the
                                    // parsed list. Even when the reply has no orders, the screen
                                    // shows whatever getOrderInfo returns for this user.
                                    helper.insertOrderList(useAuthId, resultList);
                                    resultList = helper.getOrderInfo(useAuthId, MyRecordActivity.this);
                                    setAllData(resultList);
                                } else if (status.equals("-1")) {
                                    // The server's message is shown as is, with the long toast
                                    // duration.
                                    showToast((String) mapAll.get("message"));
                                } else if (status.equals("1")) {
                                    // 没有token,重新登录
                                    Intent intent = new Intent(MyRecordActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                // Any parse or cast failure ends here after printing the stack
                                // trace; nothing is shown to the user.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server failure after the retry is only logged; the
                            // screen keeps its current lists.
                            Log.i("------error------", "---error");
                        }
                    }
            ) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley asks for these headers each time the request is sent, the retry
                    // included. Timestamp is therefore the send time in epoch milliseconds, as new
                    // Timestamp(ms).getTime() returns ms unchanged.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Token", sp.getString("token", ""));
                    headers.put("Stage", getResources().getString(R.string.Stage));
                    headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                    return headers;
                }

            };
            // 5000 ms initial timeout, 1 retry, backoff 1.0. Volley adds timeout times multiplier
            // on each retry, so the first attempt waits up to 5 s and the single retry up to 10 s.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    1.0f));
            jsonObjRequest.setTag(TAG);
            jsonObjRequest.setShouldCache(true);
            MyApplication.getHttpQuesues().add(jsonObjRequest);
            // Volley's RequestQueue.start stops any running dispatcher threads before starting new
            // ones, so each call here restarts the shared queue's threads.
            MyApplication.getHttpQuesues().start();
        } else {
            // Offline, no request is made. Only the label text becomes no_data and a toast asks
            // the user to check the network; visibility and lists are unchanged.
            textView_loading.setText(R.string.no_data);
            Toast.makeText(MyRecordActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下拉刷新时，查询订单
     */
    public void refreshUpdata(int page) {
        // Same request, parsing and storing as updata, but driven by pull-to-refresh. Each outcome
        // stops the refresh indicator: after the status is read on a reply, in the error listener,
        // and in the offline branch.
        if (Tools.isNetworkConnected(this)) {
            final String useAuthId = sp.getString("userName", "");
            String urlString = this.getResources().getString(R.string.url)
                    + "/EvreadyAPI/order/list";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
            } catch (JSONException e1) {
                Log.e(TAG, "JSON数据异常");
            }
            Log.i("------service------", "----查询订单----");
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                    Request.Method.POST, urlString, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.i("------status------", response.toString());
                                Map<String, Object> mapAll = (Map<String, Object>) Resolve.getInstance().json(
                                        response.toString());
                                String status = (String) mapAll.get("status");
                                String listSize = (String) mapAll
                                        .get("listSize");
                                Log.i("------status------", status);
                                // Called once the status has been read and before the branches, so
                                // the indicator stops whatever the status is.
                                record_listview.onRefreshComplete();
                                if (status.equals("0")) {
                                    // A local list, unlike updata, so the resultList field keeps
                                    // whatever updata last put there.
                                    ArrayList<QueryOrderResultBean> resultList = new ArrayList<QueryOrderResultBean>();
                                    if (!listSize.equals("0")) {
                                        ArrayList<Map<String, String>> datalist = (ArrayList<Map<String, String>>) mapAll
                                                .get("dataList");
                                        for (int t = 0; t < datalist
                                                .size(); t++) {
                                            QueryOrderResultBean queryOrderResultBean = new QueryOrderResultBean();
                                            queryOrderResultBean.setActionStatus(Integer.parseInt(datalist.get(t).get("actionStatus")));
                                            queryOrderResultBean.setAmount(ComUtility.objectToFloat(datalist.get(t).get("amount")));
                                            queryOrderResultBean.setAppButton(datalist.get(t).get("appButton"));
                                            queryOrderResultBean.setAppTip(datalist.get(t).get("appTip"));
                                            queryOrderResultBean.setChargeTotal(Float.parseFloat(datalist.get(t).get("chargeTotal")));
                                            queryOrderResultBean.setCostTime(Integer.parseInt(datalist.get(t).get("costTime")));
                                            queryOrderResultBean.setOrderSeq(datalist.get(t).get("orderSeq"));
                                            queryOrderResultBean.setOrderStatus(Integer.parseInt(datalist.get(t).get("orderStatus")));
                                            queryOrderResultBean.setPayType(Integer.parseInt(datalist.get(t).get("payType")));
                                            queryOrderResultBean.setPlanEndTime(datalist.get(t).get("planEndTime"));
                                            queryOrderResultBean.setPlanStartTime(datalist.get(t).get("planStartTime"));
                                            queryOrderResultBean.setRealStartTime(datalist.get(t).get("realStartTime"));
                                            queryOrderResultBean.setRealEndTime(datalist.get(t).get("realEndTime"));
                                            queryOrderResultBean.setRealAmount(ComUtility.objectToFloat(datalist.get(t).get("realAmount")));
                                            queryOrderResultBean.setCarportSeq(datalist.get(t).get("carportSeq"));
                                            queryOrderResultBean.setStakeSeq(Integer.parseInt(datalist.get(t).get("stakeSeq")));
                                            queryOrderResultBean.setUpdatetime(datalist.get(t).get("updatetime"));
                                            queryOrderResultBean.setChargePrice(ComUtility.objectToFloat(datalist.get(t).get("chargePrice")));
                                            queryOrderResultBean.setParkPrice(ComUtility.objectToFloat(datalist.get(t).get("parkPrice")));
                                            queryOrderResultBean.setServicePrice(ComUtility.objectToFloat(datalist.get(t).get("servicePrice")));
                                            queryOrderResultBean.setOrderId(Long.parseLong(datalist.get(t).get("orderId")));
                                            resultList.add(queryOrderResultBean);
                                        }
                                    }
                                    // 保存进本地表
                                    OrderListHelper helper = OrderListHelper
                                            .getInstance(MyRecordActivity.this);
                                    // Stores the fetched page under the same user-name key that
                                    // updata uses.
                                    helper.insertOrderList(useAuthId, resultList);
                                    // The list shown comes from the local table.
                                    resultList = helper.getOrderInfo(
                                            useAuthId, MyRecordActivity.this);
                                    setAllData(resultList);
                                } else if (status.equals("-1")) {
                                    showToast((String) mapAll.get("message"));
                                } else if (status.equals("1")) {
                                    // 没有token,重新登录
                                    Intent intent = new Intent(MyRecordActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("------error------", "---error");
                            // Without this call a failed refresh would keep the pull-to-refresh
                            // indicator running.
                            record_listview.onRefreshComplete();
                        }
                    }
            ) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Token", sp.getString("token", ""));
                    headers.put("Stage", getResources().getString(R.string.Stage));
                    headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                    return headers;
                }

            };
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    1.0f));
            jsonObjRequest.setTag(TAG);
            jsonObjRequest.setShouldCache(true);
            MyApplication.getHttpQuesues().add(jsonObjRequest);
            MyApplication.getHttpQuesues().start();
        } else {
            textView_loading.setText(R.string.no_data);
            Toast.makeText(MyRecordActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
            // The offline path must also stop the indicator, since no callback will ever run to do
            // it.
            record_listview.onRefreshComplete();
        }
    }

    /**
     * Uses LENGTH_LONG, unlike the short network-check toasts, for server messages that may be
     * longer.
     */
    private void showToast(String meg) {
        Toast.makeText(MyRecordActivity.this, meg, Toast.LENGTH_LONG).show();
    }

    /**
     * 取消预约充电
     *
     * @param orderSeq
     */
    public void cancleCharge(String orderSeq) {
        // Cancels a booked charge with a PUT carrying {"orderSeq": ...} and the same headers and
        // retry policy as the list queries. Unlike the list queries, it does not check the network
        // first.
        Log.i("------service------", "----取消预约----");
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/order/cancel";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderSeq", orderSeq);
        } catch (JSONException e1) {
            Log.e(TAG, "JSON数据异常");
        }
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.PUT, urlString, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("------取消预约status------", response.toString());
                            // The reply is cast to a map of strings here, so status and message
                            // are read without further casts.
                            Map<String, String> mapAll = (Map) Resolve
                                    .getInstance().json(response.toString());
                            String status = mapAll.get("status");
                            Log.i("------status------", status);
                            // On success the first page is reloaded through updata(1), which
                            // passes 1 as its parameter and leaves the page field alone.
                            if (status.equals("0")) {
                                // 刷新订单列表
                                updata(1);
                            } else if (status.equals("-1")) {
                                // Same "-1" and "1" status meanings as in the list queries.
                                showToast(mapAll.get("message"));
                            } else if (status.equals("1")) {
                                // 没有token,重新登录
                                Intent intent = new Intent(MyRecordActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Token", sp.getString("token", ""));
                headers.put("Stage", getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }

        };
        // Same timing as the list requests: up to 5 s for the first attempt and 10 s for the
        // single retry.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * 结束充电
     *
     * @param orderSeq
     */
    public void endCharge(String orderSeq) {
        // Builds the input from the stored token and the given order sequence, and hands it to
        // orderRestApi.endStack. Nothing in this method reads a result.
        OrderInputBean input = new OrderInputBean();
        input.setToken(sp.getString("token", ""));
        input.setOrderSeq(orderSeq);
        orderRestApi.endStack(input);
    }

    /**
     * 支付
     *
     * @param orderSeq
     */
    public void payCharge(String orderSeq) {
        // Same pattern as endCharge, but with a ChargeOrderInputBean passed to
        // orderRestApi.chargeOrder.
        ChargeOrderInputBean input = new ChargeOrderInputBean();
        input.setToken(sp.getString("token", ""));
        input.setOrderSeq(orderSeq);
        orderRestApi.chargeOrder(input);
    }

    /**
     * Delays the next-page load by two seconds on a worker thread, then requests it on the UI
     * thread. Each pull-up creates a new instance, since an AsyncTask can be executed only once.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // An interrupt just ends the wait early; onPostExecute still runs and loads the next
            // page.
            try {
                // Simulates a background job.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, so touching page, the views and the request
            // queue here needs no locking.
            super.onPostExecute(result);
            // The page number is advanced before the query, so the first load-more asks for page
            // 2. Nothing here lowers it again.
            page++;
            // setAllData replaces rather than appends. What appears after a load-more is what
            // getOrderInfo returns from the local table once this page has been stored.
            updata(page);
            // Runs right after the request is queued, so the load-more indicator stops before the
            // reply arrives, not when it does.
            record_listview.onLoadMoreComplete();
        }
    }


}
