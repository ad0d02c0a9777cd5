/*
 * Main map screen of a charging app. It loads the station list, merges it into a local database
 * and plots the nearest 200 stations as map points. Choosing a station opens a popup with station
 * details and either a scan panel or a timetable of free slots per stake. Up to three order cards
 * offer arrive, start, cancel, end, pay and scan-to-charge actions. StateController holds the map
 * and popup display states and maps them to layout visibility, and reloadRestService picks which
 * data to refetch for the current state. Each server call is a Volley JsonObjectRequest sent with
 * Token, Stage and Timestamp headers, and its JSON is turned into maps by Resolve, where a
 * "status" of "0" means success.
 */
package com.valneto.yidianzhan.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baosight.imap.rest.client.RestApp;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.IMapFragmentAction;
import com.valneto.common.imap.IMapFragmentListener;
import com.valneto.common.imap.IMapPOI;
import com.valneto.common.imap.IMapPOILayer;
import com.valneto.common.imap.IMapPoint;
import com.valneto.common.imap.IMapPoints;
import com.valneto.common.imap.IMapZoomLevel;
import com.valneto.isv.chargeman.app.domain.Bean;
import com.valneto.isv.chargeman.app.domain.FreeStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.InputBaseBean;
import com.valneto.isv.chargeman.app.domain.OrderListObjectBean;
import com.valneto.isv.chargeman.app.domain.QueryOrderResultBean;
import com.valneto.isv.chargeman.app.domain.QueryStackFreeInputBean;
import com.valneto.isv.chargeman.app.domain.QueryStackFreeResultBean;
import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;
import com.valneto.isv.chargeman.app.domain.QueryStackRealResultBean;
import com.valneto.isv.chargeman.app.domain.QueryStackResultBean;
import com.valneto.isv.chargeman.app.domain.QueryStationRealResultBean;
import com.valneto.isv.chargeman.app.domain.QueryStationResultBean;
import com.valneto.isv.chargeman.app.domain.RealStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.RealStationListObjectBean;
import com.valneto.isv.chargeman.app.domain.StackListObjectBean;
import com.valneto.isv.chargeman.app.domain.StationListObjectBean;
import com.valneto.isv.chargeman.app.domain.TimeString;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.db.dao.ChongdianzhanDao;
import com.valneto.yidianzhan.interfaces.AppointmentAction;
import com.valneto.yidianzhan.interfaces.AppointmentListener;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentAction;
import com.valneto.yidianzhan.interfaces.ContentTopFragmentListener;
import com.valneto.yidianzhan.interfaces.HorizontalChargingAction;
import com.valneto.yidianzhan.interfaces.HorizontalChargingListener;
import com.valneto.yidianzhan.rest.api.LocalRestApi;
import com.valneto.yidianzhan.rest.api.MapRestApi;
import com.valneto.yidianzhan.rest.api.OrderRestApi;
import com.valneto.yidianzhan.rest.api.RestApiConstants;
import com.valneto.yidianzhan.rest.impl.RestApiFactory;
import com.valneto.yidianzhan.util.OpenAPP;
import com.valneto.yidianzhan.view.SlideSwitch;
import com.valneto.yidianzhan.volley.Resolve;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the listener interfaces of the map, top card, timetable and appointment
 * fragments plus the MapRestApi callback, so every fragment reports its events straight into this
 * class.
 */
public class ChargeManMainActivity extends ActivityBase implements IMapFragmentListener, ContentTopFragmentListener, HorizontalChargingListener, MapRestApi.Callback, AppointmentListener {
    public static final String STATION_ACTION_MAP = "com.valneto.yidianzhan.station.action";
    /**
     * One request code is shared by the scanner, opened from the scan and reload buttons, and by
     * TimeSelectActivity, opened from onCalendarClick. onActivityResult tells them apart by result
     * code: APPOINTMENT_SUCCESS comes from the time picker and RESULT_OK carries a scanned code.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * The search screen is started with this request code, and its result counts only when it also
     * comes back with SEARCH_INTENT_RESPONSE.
     */
    public static final int SEARCH_INTENT_REQEUST = 87900;
    public static final int SEARCH_INTENT_RESPONSE = 87901;
    /**
     * Result code that the time picker returns after a booking; onActivityResult then closes the
     * station popup.
     */
    public static final int APPOINTMENT_SUCCESS = 8909;
    /**
     * Set in onCreate, so it refers to the most recently created instance.
     */
    public static ChargeManMainActivity activity;
    public static String actionTag = "TAG";
    private static final int LOGIN = 0;
    private static final String TAG = "iMap";
    private static final String TAGSequence = "CallSequence";
    /**
     * Amount of the order being paid. switchButtonOpenListener stores it, the pay request sends
     * it, and getMoney subtracts it from a server amount.
     */
    private float amount;
    private BatteryReceiver batteryReceiver;
    private View chargings_fragment;
    private ChongdianzhanDao dao;
    /**
     * Passed to the base class in onCreate. The one-second timer posts refresh messages to it
     * instead of calling the network code from the Timer thread.
     */
    private ChargeManMainActivityHandler handler;
    boolean isClickedWoDaoLe;
    /**
     * lat and log hold the current position that the LocationClient listener writes. They are used
     * to sort stations by distance and to centre the map.
     */
    private double lat;
    private double lat_to;
    /**
     * lat_to and log_to hold the selected station's coordinates, which setChongDianZhanData writes
     * and the navigation sheet hands to an external map app.
     */
    private double log;
    private double log_to;
    /**
     * Order sent with scan requests. getOrderList clears it to an empty string,
     * convertAppointmentData sets it to the last order it puts on a card, and goToScanActivity
     * sets it to the card that asked for the scan.
     */
    private String mOrderSeq;
    private String number;
    /**
     * order_Seq and order_status keep the values of the last order that convertAppointmentData
     * processed.
     */
    private String order_Seq;
    private int order_status;
    private float realyPayAmount;
    private Button scan_zxing;
    private int size;
    private int sizes;
    /**
     * The "userinfo" preferences. Token, userName, passWord, sex and the selected station's lat
     * and log are read from and written to this file.
     */
    private SharedPreferences sp;
    /**
     * Day string in yyyyMMdd form, sent as "time" when free slots are requested. initLocalDatabase
     * sets it from the server time and getFreeChongDianZhuang sets it from the chosen date.
     */
    private String syetemData;
    /**
     * The user name, which keys this user's station rows in the local database.
     */
    private String useAuthId;
    private View zxings_fragment;
    private RestApp apps;
    /**
     * isLoggedIn and isMapPopupped are the two inputs from which
     * StateController.switchMapDisplayStatus derives the display state.
     */
    private boolean isLoggedIn = false;
    private boolean isMapPopupped = false;
    /**
     * Sent as payType in the pay request. Within this class it stays -1.
     */
    private int payType = -1;
    /**
     * Card that started a payment. switchButtonOpenListener and orderPaymentJiekouListener set it;
     * toShare and getMoney act on it.
     */
    private AppointmentAction currentAppointmentFragment = null;
    private TextView blanktext = null;
    private ProgressDialog progressDialog = null;
    /**
     * needReservation of the selected station, copied in onSelectChongDianZhan. 1 shows the
     * booking timetable and 0 shows the scan panel. It is -1 until a station is first chosen, and
     * many popup and animation branches depend on it.
     */
    private int reserve = -1;
    /**
     * Picks the scan route in onActivityResult. When true, a scanned code goes to getScanForPower
     * together with mOrderSeq; when false it goes to chargeAction. convertAppointmentData sets it
     * from the last order it processes, and the scan button and chargeAction clear it.
     */
    private boolean isYuYue = false;
    /**
     * Set to 1 when chargeAction sends a scan and back to 0 when a scanner result arrives.
     */
    private int isSaoCD = 0;
    /**
     * Single controller for which layouts are visible. Every state change goes through it and ends
     * in its display method.
     */
    public StateController stateController = new StateController();
    private IMapFragmentAction mapAction = null;
    private HorizontalChargingAction chargeAction = null;
    private ContentTopFragmentAction contentAction = null;
    /**
     * Three order-card fragments. Index i pairs with StateController.l_card_Layout[i] and with
     * position i in the order list.
     */
    private AppointmentAction appAction[] = new AppointmentAction[3];
    /**
     * Appointment objects kept across refreshes so that lock status and other card state survive
     * them. Entries are found by order seq or by lock-query call sequence and are never removed
     * here; the used flag marks which ones belong to the latest order list.
     */
    private List<AppointmentAction.Appointment> appointmentData = new ArrayList<>();
    /**
     * Counter used to tag each lock query's appointment with a sequence of its own.
     */
    private long lockCallSequence = 0L;
    public LocationClient mLocationClient = null;
    private ImageView btn_menu = null;
    private TextView searchbutton = null;
    private ImageView returnB = null;
    private ImageView reloadButton2 = null;
    private ImageView reloadButton = null;
    private ImageView mapmode = null;
    private ImageView realmaskimage = null;
    private View locpopup = null;
    private View popup = null;
    private TextView popupTextB = null;
    private TextView popupText = null;
    private IMapPOILayer layer = null;
    private LocalRestApi localRestApi = null;
    private MapRestApi mapRestApi = null;
    private OrderRestApi orderRestApi = null;
    private double longitude = 0.0D;
    private double latitude = 0.0D;
    private int id = 0;
    private String name = "";
    /**
     * getAllChongDianZhuangRequest carries the selected station's seq. onSelectChongDianZhan sets
     * it, and the stake, station-info and free-slot requests all read it back.
     */
    private QueryStackInputBean getAllChongDianZhanRequest = new QueryStackInputBean();
    private QueryStackInputBean getAllChongDianZhuangRequest = new QueryStackInputBean();
    private QueryStackFreeInputBean getFreeChongDianZhuangTimeRequest = new QueryStackFreeInputBean();
    private Handler handle = new Handler();
    /**
     * Orders with status 1 to 5 from the latest order response. The menu button passes its size
     * on, and StateController.display clears it after showing the cards.
     */
    private List<QueryOrderResultBean> list = new ArrayList<>();
    private ArrayList<QueryStationResultBean> lists = new ArrayList<>();
    private List<QueryOrderResultBean> listData = new ArrayList<>();
    boolean endChargeFlag = false;
    private int numberType = -1;
    private int commandType = -1;
    /**
     * Runs GlobalTimerTask once a second from initTimer and is cancelled in onDestroy.
     */
    public Timer globleTimer = new Timer();
    /**
     * timerCounter counts ticks between order refreshes. timeFixerCount counts ticks between
     * server-time requests.
     */
    private long timerCounter = 0;
    private long timeFixerCount = 0;
    private ChargeManMainActivity.GlobalTimerTask globalTimerTask = new ChargeManMainActivity.GlobalTimerTask();
    /**
     * Switched by changeMapMode between following the user and plain location mode.
     */
    private boolean isNavigation = false;
    /**
     * Receives fixes from the LocationClient set up in setLocationOption, about once a second, and
     * keeps lat and log current. A null fix leaves the last position in place.
     */
    BDLocationListener myListener = new BDLocationListener() {
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                ChargeManMainActivity.this.lat = location.getLatitude();
                ChargeManMainActivity.this.log = location.getLongitude();
                Log.i("地理坐标", ChargeManMainActivity.this.lat + "," + ChargeManMainActivity.this.log + "," + location.getAddrStr());
            }
        }
    };
    /**
     * True between onResume and onPause. The timer refreshes orders only while it is true, so no
     * refresh runs while the scanner or another screen covers this one.
     */
    private boolean activityRunning = false;
    private ChargeManMainActivity.OnButtonClicked nButtonClicked = new ChargeManMainActivity.OnButtonClicked();
    /**
     * Stakes of the selected station. setFreeTime builds one timetable column per entry, so
     * setChongDianZhuang must store this list before the free-slot reply arrives.
     */
    private List<QueryStackResultBean> chongDianZhuangReponse = null;
    int stakesq = -1;
    /**
     * Data for the top card. setChongDianZhanData(station, distance) creates it and the
     * station-info reply fills in idle counts and a recommendation, so creation has to come first.
     */
    private ContentTopFragmentAction.ChongDianZhanData chongDianZhanData = null;
    /**
     * Station bean of the selected point. setFreeTime reads its seq and name for every column and
     * slot.
     */
    private QueryStationResultBean currentStation = null;
    /**
     * Selected map point. onSelectChongDianZhan compares by reference to decide whether the popup
     * must be reopened, and onLocated reads whether anything is selected.
     */
    private IMapPOI currentSelectedChongDianZhan = null;
    /**
     * Free slots that the timetable shows. onCalendarClick indexes into it with the id the
     * timetable reports.
     */
    private List<HorizontalChargingAction.Calendar> calendarList = null;
    /**
     * Holds the last error toast so that onError can cancel it before showing the next one.
     */
    private Toast errorToast = null;

    /**
     * Listens for STATION_ACTION_MAP broadcasts; onDestroy unregisters the receiver.
     */
    private void startReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(STATION_ACTION_MAP);
        this.batteryReceiver = new ChargeManMainActivity.BatteryReceiver();
        this.registerReceiver(this.batteryReceiver, filter);
    }

    /**
     * Back never finishes this activity. onReturnKeyPressed returns false after it closed a panel
     * or raised the payment-cancel dialog. When it returns true, nothing was open, and the home
     * screen is launched so this activity stays alive in the background. Other keys go to the base
     * class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "Do nothing");
            boolean result = this.stateController.onReturnKeyPressed(this);
            if (result) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }

            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * Requests the station list, sending the last stored update time so the server can answer with
     * changes only. Changed rows are saved, then the full list for this user is reloaded from the
     * database, sorted by distance from lat and log, cut to 200 and plotted. With no network
     * nothing happens.
     */
    public void refreshMap(ChargeManMainActivity.MapDisplayStatus mapDisplayStatus) {
        if (Tools.isNetworkConnected(this)) {
            // Read once here and captured by getHeaders below, so a token change after this call
            // does not reach the request.
            final String token = this.sp.getString("token", "");
            ChongdianzhanDao helper = new ChongdianzhanDao(this);
            String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/station/list";
            JSONObject jsonObject = new JSONObject();
            String updateTime = "";

            try {
                // A stored update time is looked up only for a logged-in user; otherwise the empty
                // string is sent.
                if (token != null && !token.equals("")) {
                    if (helper.queryUpdateTime(this.sp.getString("userName", ""), this) != null) {
                        updateTime = helper.queryUpdateTime(this.sp.getString("userName", ""), this);
                    }
                }

                jsonObject.put("updatetime", updateTime);
                Log.e("jsonObject", "jsonObject updateTime" + updateTime);
            } catch (JSONException e) {
                Log.e(TAG, "JSON数据异常");
            }

            Log.i("------service------", "----查询充电站静态数据----");
            // The request body is the JSON object built above.
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    Log.i("------查询充电站静态数据------", response.toString());
                    // Resolve turns the reply into nested maps whose scalar values are read as
                    // strings, which is why "status" and "listSize" are compared with "0".
                    Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = (String) mapAll.get("status");
                    String listSize = (String) mapAll.get("listSize");
                    String message = (String) mapAll.get("message");
                    Log.e("------查询充电站静态数据 status------", status);
                    if (status.equals("0")) {
                        StationListObjectBean objectBean = new StationListObjectBean();
                        List<QueryStationResultBean> queryResultList = new ArrayList<>();
                        if (!listSize.equals("0")) {
                            ArrayList<Map<String, String>> datalist = (ArrayList) mapAll.get("dataList");
                            Log.e("datalist", "datalist :" + datalist);
                            for (int t = 0; t < datalist.size(); ++t) {
                                QueryStationResultBean queryStationResultBean = new QueryStationResultBean();
                                queryStationResultBean.setStationSeq(ComUtility.objectToString(datalist.get(t).get("stationSeq")));
                                queryStationResultBean.setStrStationNO(ComUtility.objectToString(datalist.get(t).get("strStationNO")));
                                queryStationResultBean.setStrStationName(ComUtility.objectToString(datalist.get(t).get("strStationName")));
                                queryStationResultBean.setStrStationAddress(ComUtility.objectToString(datalist.get(t).get("strStationAddress")));
                                queryStationResultBean.setServiceCost(ComUtility.objectToFloat(datalist.get(t).get("serviceCost")));
                                queryStationResultBean.setElectricRates(ComUtility.objectToFloat(datalist.get(t).get("electricRates")));
                                queryStationResultBean.setParkCost(ComUtility.objectToFloat(datalist.get(t).get("parkCost")));
                                // Coordinates are parsed with Double.valueOf directly, while the
                                // other fields go through the ComUtility converters.
                                queryStationResultBean.setLongitude(Double.valueOf(datalist.get(t).get("longitude")));
                                queryStationResultBean.setLatitude(Double.valueOf(datalist.get(t).get("latitude")));
                                queryStationResultBean.setAreaCode(ComUtility.objectToString(datalist.get(t).get("areaCode")));
                                queryStationResultBean.setUpdatetime(ComUtility.objectToString(datalist.get(t).get("updatetime")));
                                Log.e("updatetime", "updatetime: " + ComUtility.objectToString(datalist.get(t).get("updatetime")));
                                queryStationResultBean.setOriginTypeID(ComUtility.objectToString(datalist.get(t).get("originTypeID")));
                                queryStationResultBean.setOriginTypeName(ComUtility.objectToString(datalist.get(t).get("originTypeName")));
                                queryStationResultBean.setStrStationImgUrl(ComUtility.objectToString(datalist.get(t).get("strStationImgUrl")));
                                queryStationResultBean.setStrPerson(ComUtility.objectToString(datalist.get(t).get("strPerson")));
                                queryStationResultBean.setStrPhone(ComUtility.objectToString(datalist.get(t).get("strPhone")));
                                queryStationResultBean.setRemark(ComUtility.objectToString(datalist.get(t).get("remark")));
                                queryStationResultBean.setPosition(ComUtility.objectToString(datalist.get(t).get("position")));
                                queryStationResultBean.setDeleteFlag(ComUtility.objectToInteger(datalist.get(t).get("deleteFlag")));
                                queryStationResultBean.setNeedReservation(ComUtility.objectToInteger(datalist.get(t).get("needReservation")));
                                queryStationResultBean.setOnLine(datalist.get(t).get("onLine"));
                                queryStationResultBean.setOnLine(datalist.get(t).get("onLine"));
                                queryStationResultBean.setParkPriceWay(datalist.get(t).get("parkPriceWay"));
                                queryStationResultBean.setOrgId(datalist.get(t).get("orgId"));
                                queryStationResultBean.setStationType(datalist.get(t).get("stationType"));
                                queryStationResultBean.setStakeCount(ComUtility.objectToInteger(datalist.get(t).get("stakeCount")));
                                queryResultList.add(queryStationResultBean);
                            }

                            objectBean.setDataList(queryResultList);
                            objectBean.setListSize(listSize);
                            // Saving the new rows and then reading the whole table back means the
                            // map shows every stored station with its updates applied, not only
                            // the rows in this reply.
                            ChargeManMainActivity.this.getSQLiteDataZhan(queryResultList);
                            queryResultList = ChargeManMainActivity.this.dao.getModeList(ChargeManMainActivity.this.useAuthId, ChargeManMainActivity.this);
                            // Orders stations by straight-line distance in degrees from the
                            // current position. Example: with the user at (121.50, 31.20), a
                            // station at (121.60, 31.20) scores 0.1 and one at (121.50, 31.25)
                            // scores 0.05, so the second comes first. Only the relative order
                            // matters.
                            Collections.sort(queryResultList, new Comparator<QueryStationResultBean>() {
                                @Override
                                public int compare(QueryStationResultBean o1, QueryStationResultBean o2) {
                                    double o1Diatance = Math.sqrt(Math.pow(Math.abs(o1.getLongitude() - ChargeManMainActivity.this.log), 2.0D) + Math.pow(Math.abs(o1.getLatitude() - ChargeManMainActivity.this.lat), 2.0D));
                                    double o2Diatance = Math.sqrt(Math.pow(Math.abs(o2.getLongitude() - ChargeManMainActivity.this.log), 2.0D) + Math.pow(Math.abs(o2.getLatitude() - ChargeManMainActivity.this.lat), 2.0D));
                                    return Double.compare(o1Diatance, o2Diatance);
                                }
                            });

                            // Keeps the 200 nearest. Removing index 200 until the size is 200
                            // trims the tail; a list of 250 takes 50 removals.
                            while (queryResultList.size() > 200) {
                                queryResultList.remove(200);
                            }

                            Log.e("addAllPOI----------------------- ", "----------------addAllPOI queryResultList dataList.size() > 0:" + queryResultList.size());
                            ChargeManMainActivity.this.addAllPOI(queryResultList);
                        } else {
                            // An empty change list still plots everything already stored, so the
                            // map is filled on every refresh.
                            List<QueryStationResultBean> queryResultList1 = ChargeManMainActivity.this.dao.getModeList(ChargeManMainActivity.this.useAuthId, ChargeManMainActivity.this);
                            Log.e("addAllPOI----------------------- ", "----------------addAllPOI queryResultList dataList.size() = 0:" + queryResultList1.size());
                            Collections.sort(queryResultList1, new Comparator<QueryStationResultBean>() {
                                @Override
                                public int compare(QueryStationResultBean o1, QueryStationResultBean o2) {
                                    double o1Diatance = Math.sqrt(Math.pow(Math.abs(o1.getLongitude() - ChargeManMainActivity.this.log), 2.0D) + Math.pow(Math.abs(o1.getLatitude() - ChargeManMainActivity.this.lat), 2.0D));
                                    double o2Diatance = Math.sqrt(Math.pow(Math.abs(o2.getLongitude() - ChargeManMainActivity.this.log), 2.0D) + Math.pow(Math.abs(o2.getLatitude() - ChargeManMainActivity.this.lat), 2.0D));
                                    return Double.compare(o1Diatance, o2Diatance);
                                }
                            });

                            while (queryResultList1.size() > 200) {
                                queryResultList1.remove(200);
                            }

                            ChargeManMainActivity.this.addAllPOI(queryResultList1);
                        }
                    } else {
                        ChargeManMainActivity.this.showToast(message);
                    }

                }
            }, new Response.ErrorListener() {
                // When a token exists, a failed request triggers reloadRestService. If the
                // controller is still in OnlyShowMap, that sends this same request again.
                public void onErrorResponse(VolleyError error) {
                    Log.e("------ErrorListener------", "" + error.networkResponse);
                    if (!ChargeManMainActivity.this.sp.getString("token", "").equals("")) {
                        ChargeManMainActivity.this.stateController.reloadRestService();
                    }

                }
            }) {
                // The header set used by every request in this class: the stored token, the Stage
                // string resource and the current time in milliseconds.
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Token", token);
                    headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                    headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                    return headers;
                }
            };
            // Volley waits 5000 ms on the first try and allows one retry. A backoff multiplier of
            // 1.0 adds 5000 × 1.0, so the retry waits 10000 ms.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            jsonObjRequest.setTag(TAG);
            jsonObjRequest.setShouldCache(true);
            // Each request goes onto the app-wide queue held by MyApplication, and start is called
            // on that queue every time.
            MyApplication.getHttpQuesues().add(jsonObjRequest);
            MyApplication.getHttpQuesues().start();
        }

    }

    /**
     * In ShowOrders both the order cards and the station points are refetched.
     */
    private void refreshOrders(ChargeManMainActivity.MapDisplayStatus mapDisplayStatus) {
        this.refreshAppointment(mapDisplayStatus, ChargeManMainActivity.OrderRefreshType.Manual);
        this.refreshMap(mapDisplayStatus);
    }

    /**
     * Re-selecting the same point makes onSelectChongDianZhan fetch the station details, counts
     * and stakes again. Because the point has not changed, the popup is not reset to its collapsed
     * state.
     */
    private void refreshPopupWindow(ChargeManMainActivity.MapDisplayStatus mapDisplayStatus, PopupDisplayStatus popupDisplayStatus) {
        if (this.currentSelectedChongDianZhan == null) {
            Log.i(TAG, "[refreshPopupWindow]" + mapDisplayStatus + "," + popupDisplayStatus);
        } else {
            Log.i(TAG, "[refreshPopupWindow]" + mapDisplayStatus + "," + popupDisplayStatus + "," + this.currentSelectedChongDianZhan);
            this.onSelectChongDianZhan(this.currentSelectedChongDianZhan);
        }

    }

    /**
     * Orders are fetched only when the given state is ShowOrders. The refresh type only goes to
     * the log.
     */
    public void refreshAppointment(ChargeManMainActivity.MapDisplayStatus mapDisplayStatus, ChargeManMainActivity.OrderRefreshType orderRefreshType) {
        if (mapDisplayStatus == ChargeManMainActivity.MapDisplayStatus.ShowOrders) {
            String now = this.getNowTimeString();
            Log.i(TAG, "refreshAppointment[" + orderRefreshType + "] at " + now);
            this.getOrderList();
        }

    }

    /**
     * Same check, but against the controller's current state. Request callbacks use this form
     * because by the time they run the state may have changed.
     */
    public void refreshAppointment(ChargeManMainActivity.OrderRefreshType orderRefreshType) {
        if (this.stateController.getMapDisplayStatus() == ChargeManMainActivity.MapDisplayStatus.ShowOrders) {
            String now = this.getNowTimeString();
            Log.i(TAG, "refreshAppointment[" + orderRefreshType + "] at " + now);
            this.getOrderList();
        }

    }

    /**
     * Callback for the server-time request that the timer sends every tenth tick. A null time
     * means a network failure; both cases are only logged.
     */
    protected void onGetServerTimeResponse(long callSequence, Calendar serverTime) {
        if (serverTime != null) {
            Log.i(TAG, "onGetServerTimeResponse[" + callSequence + "]:" + serverTime.getTime());
        } else {
            Log.i(TAG, "onGetServerTimeResponse[" + callSequence + "] Newwork Error.");
        }

    }

    protected void onGetServerTimeout(long callSequence) {
        Log.i(TAG, "onGetServerTimeResponse[" + callSequence + "] Timeout.");
    }

    /**
     * Millisecond wall-clock time, used only in refresh log lines.
     */
    private String getNowTimeString() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss.SSS", Locale.CHINA);
        return sd.format(new Date());
    }

    /**
     * Runs on the Timer thread. It sends a message carrying the refresh type to the activity's
     * handler instead of starting network work from that thread.
     */
    private void myTimerTask(ChargeManMainActivity.OrderRefreshType orderRefreshType) {
        Message msg = this.handler.obtainMessage();
        msg.what = ChargeManMainActivityHandler.MESSAGE_REFRESH_ORDER_IMEDIATLY;
        msg.obj = orderRefreshType;
        this.handler.sendMessage(msg);
    }

    /**
     * First tick after one second, then one per second. A java.util.Timer cannot be rescheduled
     * once cancelled, and onDestroy cancels this one.
     */
    private void initTimer() {
        this.globleTimer.schedule(this.globalTimerTask, 1000L, 1000L);
    }

    /**
     * Fetches the stakes of one station, stores them and builds the timetable. The first eight
     * characters of the reply's server time, the yyyyMMdd part of a yyyyMMddHHmmss value, become
     * syetemData, the day that the free-slot request sends.
     */
    private void initLocalDatabase(int stationSeq) {
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/stake/list";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("stationSeq", stationSeq);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        Log.i("------service------", "----查询充电桩静态数据----");
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------查询充电桩静态数据------", response.toString());
                    Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    // A reply without "systime" throws here; the catch below then drops the whole
                    // reply.
                    ChargeManMainActivity.this.syetemData = mapAll.get("systime").toString().substring(0, 8);
                    String status = (String) mapAll.get("status");
                    String listSize = (String) mapAll.get("listSize");
                    String message = (String) mapAll.get("message");
                    if (status.equals("0")) {
                        StackListObjectBean objectBean = new StackListObjectBean();
                        List<QueryStackResultBean> resultList = new ArrayList<>();
                        if (!listSize.equals("0")) {
                            ArrayList<Map<String, String>> datalist = (ArrayList) mapAll.get("dataList");

                            for (int t = 0; t < datalist.size(); ++t) {
                                QueryStackResultBean queryStackResultBean = new QueryStackResultBean();
                                queryStackResultBean.setChargeType(Integer.parseInt(datalist.get(t).get("chargeType")));
                                queryStackResultBean.setDeleteFlag(Integer.parseInt(datalist.get(t).get("deleteFlag")));
                                queryStackResultBean.setHubType(Integer.parseInt(datalist.get(t).get("hubType")));
                                queryStackResultBean.setRemark(ComUtility.objectToString(datalist.get(t).get("remark")));
                                queryStackResultBean.setStakeSeq(ComUtility.objectToString(datalist.get(t).get("stakeSeq")));
                                queryStackResultBean.setStationSeq(Integer.parseInt(datalist.get(t).get("stationSeq")));
                                queryStackResultBean.setStrStakeNO(ComUtility.objectToString(datalist.get(t).get("strStakeNO")));
                                queryStackResultBean.setStrStakeName(ComUtility.objectToString(datalist.get(t).get("strStakeName")));
                                queryStackResultBean.setStrStartDate(ComUtility.objectToString(datalist.get(t).get("strStartDate")));
                                queryStackResultBean.setUpdatetime(ComUtility.objectToString(datalist.get(t).get("updatetime")));
                                resultList.add(queryStackResultBean);
                            }
                        }

                        Log.i("------resultList------", resultList.toString());
                        objectBean.setDataList(resultList);
                        objectBean.setListSize(listSize);
                        // Stakes are stored before setChongDianZhuang so that
                        // convertAppointmentData can map their ids to stations.
                        ChargeManMainActivity.this.dao.insertzhuangData(resultList);
                        ChargeManMainActivity.this.setChongDianZhuang(resultList);
                        // No stakes means nothing can be booked, so the popup is closed and the
                        // user is told to choose another station.
                        if (resultList.size() <= 0) {
                            ChargeManMainActivity.this.mapAction.hidePopupWindow();
                            ChargeManMainActivity.this.stateController.changePopupWindowStatus(false);
                            ChargeManMainActivity.this.showToast("很抱歉，该充电站的充电桩已经全部被预约，请选择其他充电站。");
                        }
                    } else {
                        ChargeManMainActivity.this.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.i("------error 查询充电桩静态数据------", "" + error.networkResponse);
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Stores stations under the current user name.
     */
    public void getSQLiteDataZhan(List<QueryStationResultBean> listsql) {
        this.dao.insertData(this.useAuthId, listsql);
    }

    /**
     * Stores stakes, which later lets stake ids be mapped back to station ids and stake names.
     */
    public void getSQLiteDataZhuang(List<QueryStackResultBean> listsql) {
        this.dao.insertzhuangData(listsql);
    }

    /**
     * Each fragment is looked up by its layout id and kept only if it implements the matching
     * interface; otherwise its field is null. Later code calls these fields without checks, so the
     * layout has to supply all six.
     */
    protected void initFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = this.getFragmentManager();
        Fragment mapfragment = fragmentManager.findFragmentById(R.id.mapfragment);
        if (mapfragment instanceof IMapFragmentAction) {
            this.mapAction = (IMapFragmentAction) mapfragment;
        } else {
            this.mapAction = null;
        }

        Fragment chargefragment = fragmentManager.findFragmentById(R.id.charging_fragment);
        if (chargefragment instanceof HorizontalChargingAction) {
            this.chargeAction = (HorizontalChargingAction) chargefragment;
        } else {
            this.chargeAction = null;
        }

        Fragment contentfragment = fragmentManager.findFragmentById(R.id.topContentfragment);
        if (contentfragment instanceof ContentTopFragmentAction) {
            this.contentAction = (ContentTopFragmentAction) contentfragment;
        } else {
            this.contentAction = null;
        }

        Fragment appointmentfragment = fragmentManager.findFragmentById(R.id.appointment_fragment);
        if (appointmentfragment instanceof AppointmentAction) {
            // The three order cards fill appAction slots 0 to 2 in the same order as the card
            // layouts in StateController.
            this.appAction[0] = (AppointmentAction) appointmentfragment;
        } else {
            this.appAction[0] = null;
        }

        appointmentfragment = fragmentManager.findFragmentById(R.id.appointment_fragment1);
        if (appointmentfragment instanceof AppointmentAction) {
            this.appAction[1] = (AppointmentAction) appointmentfragment;
        } else {
            this.appAction[1] = null;
        }

        appointmentfragment = fragmentManager.findFragmentById(R.id.appointment_fragment2);
        if (appointmentfragment instanceof AppointmentAction) {
            this.appAction[2] = (AppointmentAction) appointmentfragment;
        } else {
            this.appAction[2] = null;
        }

    }

    /**
     * Toggles between follow and normal location mode on the map and swaps the button icon to
     * match.
     */
    public void changeMapMode() {
        if (this.isNavigation) {
            this.isNavigation = false;
            this.mapAction.stopNavigate();
            this.mapmode.setImageResource(R.drawable.main_icon_location);
        } else {
            this.isNavigation = true;
            this.mapAction.startNavigate();
            this.mapmode.setImageResource(R.drawable.main_icon_follow);
        }

    }

    /**
     * Most buttons share the OnButtonClicked dispatcher, which branches on view id.
     * StateController looks up its own layouts last, once the content view exists.
     */
    private void initViewVariables() {
        this.blanktext = (TextView) this.findViewById(R.id.blanktext);
        this.btn_menu = (ImageView) this.findViewById(R.id.btn_menu);
        this.btn_menu.setOnClickListener(this.nButtonClicked);
        this.searchbutton = (TextView) this.findViewById(R.id.searchbutton);
        this.searchbutton.setOnClickListener(this.nButtonClicked);
        this.returnB = (ImageView) this.findViewById(R.id.returntomap);
        this.returnB.setOnClickListener(this.nButtonClicked);
        this.reloadButton2 = (ImageView) this.findViewById(R.id.reload2);
        this.reloadButton2.setOnClickListener(this.nButtonClicked);
        this.reloadButton = (ImageView) this.findViewById(R.id.reload);
        this.reloadButton.setOnClickListener(this.nButtonClicked);
        this.mapmode = (ImageView) this.findViewById(R.id.mapmode);
        this.mapmode.setOnClickListener(this.nButtonClicked);
        this.realmaskimage = (ImageView) this.findViewById(R.id.realmaskimage);
        this.realmaskimage.setOnClickListener(this.nButtonClicked);
        this.zxings_fragment = this.findViewById(R.id.zxing_fragment);
        this.chargings_fragment = this.findViewById(R.id.charging_fragment);
        this.scan_zxing = (Button) this.zxings_fragment.findViewById(R.id.scan_zxing);
        this.scan_zxing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Scans started here go to chargeAction. getOrderList clears mOrderSeq at once,
                // and its reply may set it again to the last listed order, which chargeAction then
                // sends along.
                ChargeManMainActivity.this.isYuYue = false;
                Intent scanIntent = new Intent();
                scanIntent.setClass(ChargeManMainActivity.this, MipcaActivityCapture.class);
                // An existing scanner instance is reused instead of a second one being stacked.
                scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ChargeManMainActivity.this.startActivityForResult(scanIntent, SCANNIN_GREQUEST_CODE);
                ChargeManMainActivity.this.getOrderList();
            }
        });
        this.stateController.initViewVariables(this);
    }

    /**
     * Creates the single point layer that every station is added to and inflates two popups from
     * one layout. The first sits over the user's location, and tapping its text routes to the
     * nearest charger. The second sits over stations and shows the name in two text views.
     * Location tracking starts on both the map fragment and a separate LocationClient.
     */
    private void initMapPOIs() {
        this.mapAction.setRouteStartIcon(BitmapDescriptorFactory.fromResource(R.drawable.blank));
        this.mapAction.setRouteEndIcon(BitmapDescriptorFactory.fromResource(R.drawable.blank));
        this.layer = this.mapAction.addPOILayer();
        this.mapAction.dumpLayers();
        ViewGroup root = null;
        LayoutInflater inflater = this.getLayoutInflater();
        MyApplication app = (MyApplication) this.getApplication();
        app.getManufacturer().ordinal();
        this.locpopup = inflater.inflate(R.layout.popup_window_xiaomi, root);
        TextView locTextpopupText = (TextView) this.locpopup.findViewById(R.id.popmessage);
        locTextpopupText.setOnClickListener(this.nButtonClicked);
        // "0" selects the male location icon and any other number the female one. A value that is
        // not a number makes parseInt throw.
        String mans = this.sp.getString("sex", "0");
        int man = Integer.parseInt(mans);
        if (man == 0) {
            this.mapAction.setMyLocationIcon(R.drawable.man0);
        } else {
            this.mapAction.setMyLocationIcon(R.drawable.woman0);
        }

        this.mapAction.setMyLocationPopupWindow(this.locpopup, 60);
        app.getManufacturer().ordinal();
        this.popup = inflater.inflate(R.layout.popup_window_xiaomi, root);
        this.popupTextB = (TextView) this.popup.findViewById(R.id.message);
        this.popupText = (TextView) this.popup.findViewById(R.id.popmessage);
        this.layer.setPopupWindow(this.popup, 100);
        this.mapAction.startLocate(this);
        this.setLocationOption();
    }

    /**
     * Starts a LocationClient with GPS on, bd09ll coordinates and a 1000 ms interval, and asks for
     * a first fix straight away. Fixes reach myListener; onDestroy stops the client.
     */
    private void setLocationOption() {
        this.mLocationClient = new LocationClient(this);
        this.mLocationClient.registerLocationListener(this.myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        this.mLocationClient.setLocOption(option);
        this.mLocationClient.start();
        this.mLocationClient.requestLocation();
    }

    /**
     * Puts the timetable header back on today, using the current time.
     */
    private void initChongDianZhuang() {
        Date date = new Date();
        // setCurrentTime selects day 0 first, so reset only moves the highlight back to it.
        this.chargeAction.setCurrentTime(date);
        this.chargeAction.reset();
    }

    /**
     * Order matters here. The handler must exist before the base class receives it. Preferences
     * and the database come before anything that reads them. Fragments must be bound before views
     * and points use mapAction. The first reloadRestService runs in OnlyShowMap and therefore
     * calls refreshMap. The timer and the receiver start last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.handler = new ChargeManMainActivityHandler(this);
        super.onCreate(R.layout.activity_chargeman_main, this.handler, savedInstanceState);
        activity = this;
        this.apps = (RestApp) this.getApplication();
        // The same "userinfo" file holds the token, user name, password, sex and the last
        // coordinates.
        this.sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        this.useAuthId = this.sp.getString("userName", "");
        this.dao = new ChongdianzhanDao(this);
        this.initFragments(savedInstanceState);
        this.initViewVariables();
        // Route icons are cleared and then set to a blank image in initMapPOIs.
        this.mapAction.setRouteStartIcon(null);
        this.mapAction.setRouteEndIcon(null);
        this.initMapPOIs();
        this.mapRestApi = RestApiFactory.getMapRestApi(this);
        this.localRestApi = RestApiFactory.getLocalRestApi(this);
        this.orderRestApi = RestApiFactory.getOrderRestApi(this);
        this.stateController.reloadRestService();
        this.initChongDianZhuang();
        this.initTimer();
        this.mapAction.hideZoomControls();
        this.startReceiver();
    }

    /**
     * Shows a bottom sheet with two external map options and a cancel button, aimed at lat_to and
     * log_to of the selected station. The two helpers take the coordinates in opposite orders.
     */
    private void showGoToAPPDialog() {
        View popupView = View.inflate(this, R.layout.gotoapp, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting a background drawable lets the PopupWindow close on outside touches and on the
        // back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The sheet starts one full parent height below and slides up into place over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200L);
        ((TextView) popupView.findViewById(R.id.tv_baidu)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenAPP.goToBaiduMap(ChargeManMainActivity.this, ChargeManMainActivity.this.lat_to, ChargeManMainActivity.this.log_to);
            }
        });
        ((TextView) popupView.findViewById(R.id.tv_gaode)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenAPP.goTominimap(ChargeManMainActivity.this, ChargeManMainActivity.this.log_to, ChargeManMainActivity.this.lat_to);
            }
        });
        ((TextView) popupView.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The sheet is anchored to the bottom of the screen.
        popupWindow.showAtLocation((View) this.findViewById(R.id.map_fragment_appointment_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Any new intent, whether from the login screen or elsewhere, reloads the data for the current
     * display state.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String activity = intent.getStringExtra("activity");
        if (activity == null) {
            activity = "";
        }

        if (activity.equals("LoginActivity")) {
            this.stateController.reloadRestService();
        } else {
            this.stateController.reloadRestService();
        }

    }

    /**
     * Scan-to-charge without a booking. The scanned code is posted, with mOrderSeq added when it
     * is not empty. On success the station popup closes; any other status shows the server's
     * message, and a network failure shows a retry toast.
     */
    private void chargeAction(final String number) {
        this.isYuYue = false;
        this.isSaoCD = 1;
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/stake/scanCharging";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("qrcode", number);
            if (!TextUtils.isEmpty(this.mOrderSeq)) {
                jsonObject.put("orderSeq", this.mOrderSeq);
            }

            Log.i("是否预约", this.mOrderSeq);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        Log.i("------service------", "----扫描二维码----");
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------扫描二维码------", response.toString());
                    Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = (String) mapAll.get("status");
                    Log.i("------扫描二维码------", status);
                    if (status.equals("0")) {
                        ChargeManMainActivity.this.stateController.changePopupWindowStatus(false);
                    } else {
                        ChargeManMainActivity.this.showToast((String) mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                ChargeManMainActivity.this.showToast("网络异常，请重试~");
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Fetches the first page of orders when a token exists, keeps those with status 1 to 5, and
     * hands them to getData to fill the cards. mOrderSeq is cleared first so that only an order
     * from this reply can set it again.
     */
    private void getOrderList() {
        this.mOrderSeq = "";
        if (!this.sp.getString("token", "").equals("")) {
            String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/order/list";
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("page", 1);
            } catch (JSONException e) {
                Log.e(TAG, "JSON数据异常");
            }

            Log.i("------service------", "----查询订单----");
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        Log.i("------查询订单------", response.toString());
                        Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                        String status = (String) mapAll.get("status");
                        String listSize = (String) mapAll.get("listSize");
                        String message = (String) mapAll.get("message");
                        if (status.equals("0")) {
                            OrderListObjectBean objectBean = new OrderListObjectBean();
                            ChargeManMainActivity.this.list = new ArrayList<>();
                            if (!listSize.equals("0")) {
                                ArrayList<Map<String, String>> datalist = (ArrayList) mapAll.get("dataList");

                                for (int t = 0; t < datalist.size(); ++t) {
                                    int orderStatus = Integer.parseInt(datalist.get(t).get("orderStatus"));
                                    // Other statuses are dropped, so they never produce a card.
                                    if (orderStatus == 1 || orderStatus == 2 || orderStatus == 3 || orderStatus == 4 || orderStatus == 5) {
                                        QueryOrderResultBean queryOrderResultBean = new QueryOrderResultBean();
                                        queryOrderResultBean.setActionStatus(Integer.parseInt(datalist.get(t).get("actionStatus")));
                                        queryOrderResultBean.setAmount(Float.parseFloat(datalist.get(t).get("amount")));
                                        queryOrderResultBean.setAppButton(datalist.get(t).get("appButton"));
                                        queryOrderResultBean.setAppTip(datalist.get(t).get("appTip"));
                                        queryOrderResultBean.setChargeTotal(Float.parseFloat(datalist.get(t).get("chargeTotal")));
                                        queryOrderResultBean.setCostTime(Integer.parseInt(datalist.get(t).get("costTime")));
                                        queryOrderResultBean.setOrderSeq(datalist.get(t).get("orderSeq"));
                                        queryOrderResultBean.setOrderId(Long.parseLong(datalist.get(t).get("orderId")));
                                        queryOrderResultBean.setOrderStatus(Integer.parseInt(datalist.get(t).get("orderStatus")));
                                        queryOrderResultBean.setPayType(Integer.parseInt(datalist.get(t).get("payType")));
                                        queryOrderResultBean.setPlanEndTime(datalist.get(t).get("planEndTime"));
                                        queryOrderResultBean.setPlanStartTime(datalist.get(t).get("planStartTime"));
                                        queryOrderResultBean.setRealAmount(Float.parseFloat(datalist.get(t).get("realAmount")));
                                        queryOrderResultBean.setRealAmount(Float.parseFloat(datalist.get(t).get("realAmount")));
                                        queryOrderResultBean.setCarportSeq(datalist.get(t).get("carportSeq"));
                                        queryOrderResultBean.setUpdatetime(datalist.get(t).get("updatetime"));
                                        queryOrderResultBean.setCarportNo(datalist.get(t).get("carportNo"));
                                        queryOrderResultBean.setStationName(datalist.get(t).get("stationName"));
                                        ChargeManMainActivity.this.list.add(queryOrderResultBean);
                                    }
                                }
                            }

                            objectBean.setDataList(ChargeManMainActivity.this.list);
                            objectBean.setListSize(listSize);
                            ChargeManMainActivity.this.getData(objectBean);
                        } else if (status.equals("20007")) {
                            SharedPreferences.Editor editor = ChargeManMainActivity.this.sp.edit();
                            editor.putString("token", "");
                            editor.commit();
                            Intent intent = new Intent(ChargeManMainActivity.this, LoginActivity.class);
                            ChargeManMainActivity.this.startActivity(intent);
                        } else {
                            ChargeManMainActivity.this.showToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Log.e("------error 查询订单------", "" + error.networkResponse);
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                    headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                    headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                    return headers;
                }
            };
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            jsonObjRequest.setTag(TAG);
            jsonObjRequest.setShouldCache(true);
            MyApplication.getHttpQuesues().add(jsonObjRequest);
            MyApplication.getHttpQuesues().start();
        }

    }

    /**
     * Reads the live state of one stake. The stake id is added only when it is not 0, and only the
     * first record of the reply is used.
     */
    private void queryLockStatus(final AppointmentAction.Appointment appointment, int stationID, int chongDianZhuangid) {
        QueryStackInputBean input = new QueryStackInputBean();
        input.setStationSeq(stationID);
        input.setStakeSeq(chongDianZhuangid);
        Log.i("------查询充电桩统计数据------", "\t查询充电桩统计数据");
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/stake/info";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("stationSeq", stationID);
            if (chongDianZhuangid != 0) {
                jsonObject.put("stakeSeq", chongDianZhuangid);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------查询充电桩统计数据------", response.toString());
                    Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = (String) mapAll.get("status");
                    String listSize = (String) mapAll.get("listSize");
                    Log.i("------status------", status);
                    String message = (String) mapAll.get("message");
                    if (status.equals("0")) {
                        RealStackListObjectBean objectBean = new RealStackListObjectBean();
                        List<QueryStackRealResultBean> resultList = new ArrayList<>();
                        if (!listSize.equals("0")) {
                            ArrayList<Map<String, String>> datalist = (ArrayList) mapAll.get("dataList");

                            for (int t = 0; t < datalist.size(); ++t) {
                                QueryStackRealResultBean queryStackRealResultBean = new QueryStackRealResultBean();
                                queryStackRealResultBean.setStakeSeq(ComUtility.objectToString(datalist.get(t).get("stakeSeq")));
                                queryStackRealResultBean.setPoint(Integer.parseInt(datalist.get(t).get("point")));
                                queryStackRealResultBean.setChargeStatus(Integer.parseInt(datalist.get(t).get("chargeStatus")));
                                queryStackRealResultBean.setStrStartDate(ComUtility.objectToString(datalist.get(t).get("strStartDate")));
                                queryStackRealResultBean.setChargedHours(ComUtility.objectToString(datalist.get(t).get("chargedHours")));
                                queryStackRealResultBean.setLockedStatus(Integer.parseInt(datalist.get(t).get("lockedStatus")));
                                resultList.add(queryStackRealResultBean);
                            }
                        }

                        Log.i("------resultList------", resultList.toString());
                        objectBean.setDataList(resultList);
                        objectBean.setListSize(listSize);
                        if (resultList.size() > 0) {
                            QueryStackRealResultBean record = resultList.get(0);
                            // The queried appointment is tagged with a sequence of its own, so
                            // setLockStatus finds that appointment and no other.
                            appointment.setCallSequence(++ChargeManMainActivity.this.lockCallSequence);
                            ChargeManMainActivity.this.setLockStatus(appointment.getCallSequence(), record);
                        }
                    } else {
                        ChargeManMainActivity.this.showToast((String) mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.i("------error------", "" + error.networkResponse);
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Finds the card showing this exact object by reference, or returns null. Each slot must hold
     * a fragment, because getAppointment is called on all three.
     */
    private AppointmentAction getAppointmentFragment(AppointmentAction.Appointment appointment) {
        AppointmentAction action;
        for (int i = 0; i < this.appAction.length; ++i) {
            action = this.appAction[i];
            if (action.getAppointment() == appointment) {
                Log.i(TAG, "AppointmentAction Found:" + action + ",index:" + i);
                return action;
            }
        }

        Log.i(TAG, "AppointmentAction Not Found for Appointment:" + appointment);
        return null;
    }

    /**
     * Charge status 6 marks the stake locked and the order arrived; any other value marks it
     * unlocked and planned. The updated appointment is then pushed back into its card. If no
     * appointment carries the sequence, a short error toast shows the stake id.
     */
    private void setLockStatus(long callSequence, QueryStackRealResultBean record) {
        AppointmentAction action = null;
        int chongDianZhuangID = Integer.parseInt(record.getStakeSeq());
        Log.i(TAG, "setLockStatus:Stack " + chongDianZhuangID + ",Lock:" + record.getLockedStatus());
        AppointmentAction.Appointment appointment = this.getAppointment(callSequence, chongDianZhuangID);
        if (appointment != null) {
            if (record.getChargeStatus() == 6) {
                appointment.setLockStatus(AppointmentAction.Appointment.LockStatus.Locked);
                appointment.setFullOrderStatus(AppointmentAction.Appointment.OrderStatus.Arrived);
            } else {
                appointment.setLockStatus(AppointmentAction.Appointment.LockStatus.Unlocked);
                appointment.setFullOrderStatus(AppointmentAction.Appointment.OrderStatus.Planned);
            }

            action = this.getAppointmentFragment(appointment);
            if (action != null) {
                action.setAppointment(appointment);
            }
        } else {
            Toast.makeText(this, "Error : " + chongDianZhuangID, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Matches on the call sequence alone; the stake id is only logged.
     */
    private AppointmentAction.Appointment getAppointment(long callSequence, int chongDianZhuangid) {
        int count = this.appointmentData.size();
        Log.i(TAG, "getAppointment Size: " + count + ",Stack:" + chongDianZhuangid + ",callSequence:" + callSequence);

        AppointmentAction.Appointment appointment;
        for (int i = 0; i < count; ++i) {
            appointment = this.appointmentData.get(i);
            if (appointment.getCallSequence() == callSequence) {
                Log.i(TAG, "getAppointment Found Stack:" + chongDianZhuangid + ", index:" + i + ",callSequence:" + callSequence);
                return appointment;
            }
        }

        return null;
    }

    /**
     * Returns the kept appointment with the same order seq, or creates, stores and returns a new
     * one. Calling it again for the same order therefore reuses the same object and keeps its lock
     * status.
     */
    private AppointmentAction.Appointment getAppointmentWithNew(String orderId, int chongDianZhuangid) {
        int count = this.appointmentData.size();
        Log.i(TAG, "getAppointmentWithNew Size: " + count + ",Stack:" + chongDianZhuangid + ", Order:" + orderId);

        for (int i = 0; i < count; ++i) {
            AppointmentAction.Appointment appointment = this.appointmentData.get(i);
            if (appointment.getOrderSeq().equals(orderId)) {
                Log.i(TAG, "getAppointmentWithNew Found Stack:" + chongDianZhuangid + ", index:" + i + ", Order:" + orderId);
                return appointment;
            }
        }

        AppointmentAction.Appointment newAppointment = new AppointmentAction.Appointment();
        newAppointment.setChongDianZhuangID(chongDianZhuangid);
        newAppointment.setOrderSeq(orderId);
        Log.i(TAG, "getAppointmentWithNew New Stack: " + chongDianZhuangid + ", Order:" + orderId);
        this.appointmentData.add(newAppointment);
        return newAppointment;
    }

    /**
     * Runs before each conversion, so that afterwards only appointments in the newest order list
     * count as used.
     */
    private void clearUsedFlag() {
        int count = this.appointmentData.size();

        for (int i = 0; i < count; ++i) {
            AppointmentAction.Appointment appointment = this.appointmentData.get(i);
            appointment.setUsed(false);
        }

    }

    /**
     * True if any used appointment asks for fast refresh. The timer then refreshes every tick
     * instead of every fourth.
     */
    private boolean isNeedHighFrequencyTimer() {
        boolean isNeedHighFrequencyTimer = false;
        int count = this.appointmentData.size();

        for (int i = 0; i < count; ++i) {
            AppointmentAction.Appointment appointment = this.appointmentData.get(i);
            if (appointment.isUsed() && appointment.isNeedHighFrequencyTimer()) {
                isNeedHighFrequencyTimer = true;
            }
        }

        return isNeedHighFrequencyTimer;
    }

    /**
     * Turns the latest order list into appointment objects on the cards. For each of the first
     * three orders it finds or creates the appointment, looks up the station and its reservation
     * flag in the database, sets the full order status, copies the order fields and binds the
     * appointment to card i.
     */
    private void convertAppointmentData() {
        Log.i(TAG, "convertAppointmentData Size:" + this.list.size());
        this.clearUsedFlag();
        int stakeRows = this.dao.selectZhuangCount();
        Log.i("-----------", "t-----------" + stakeRows);

        for (int i = 0; i < this.list.size() && i < this.appAction.length; ++i) {
            int chongDianZhuangid = Integer.parseInt(this.list.get(i).getCarportSeq());
            String orderSeq = this.list.get(i).getOrderSeq();
            long orderId = this.list.get(i).getOrderId();
            AppointmentAction.Appointment appointment = this.getAppointmentWithNew(orderSeq, chongDianZhuangid);
            appointment.setUsed(true);
            String id = "" + chongDianZhuangid;
            // Stake-to-station lookup in the local database. It is null when the stake was never
            // stored, and then reserve is -1 and no lock query is sent.
            String stationID = this.dao.getChongdianzhanId(id);
            appointment.setStationSeq(stationID);
            int reserve = stationID != null ? this.dao.getNeedReservation(stationID) : -1;
            this.isYuYue = false;
            // Example: status 2 with a plan start is a booking. Status 2 without one falls to the
            // next branch and is also Planned. Status 3 becomes Charging, 4 and 5 become
            // ChargeStopped, and status 1 leaves the full status unchanged.
            if (!TextUtils.isEmpty(this.list.get(i).getPlanStartTime()) && this.list.get(i).getOrderStatus() == 2) {
                this.isYuYue = true;
                // A status that an earlier lock query already set is kept, so a refresh does not
                // flash back to Planned before the new lock reply.
                if (appointment.getLockStatus() == AppointmentAction.Appointment.LockStatus.Unknown) {
                    appointment.setFullOrderStatus(AppointmentAction.Appointment.OrderStatus.Planned);
                }

                // The lock query is sent only when the order's station has needReservation 1, and
                // only when the local database maps this stake to a station. It runs
                // asynchronously and updates the card later.
                if (reserve != 0 && reserve == 1 && stationID != null) {
                    this.queryLockStatus(appointment, Integer.parseInt(stationID), chongDianZhuangid);
                }
            } else if (this.list.get(i).getOrderStatus() != 4 && this.list.get(i).getOrderStatus() != 5) {
                if (this.list.get(i).getOrderStatus() == 3) {
                    appointment.setFullOrderStatus(AppointmentAction.Appointment.OrderStatus.Charging);
                } else if (this.list.get(i).getOrderStatus() == 2) {
                    appointment.setFullOrderStatus(AppointmentAction.Appointment.OrderStatus.Planned);
                }
            } else {
                appointment.setFullOrderStatus(AppointmentAction.Appointment.OrderStatus.ChargeStopped);
            }

            appointment.setOrderStatus(String.valueOf(this.list.get(i).getOrderStatus()));
            // Scalar fields keep the values of the last processed order only.
            this.order_status = this.list.get(i).getOrderStatus();
            appointment.setOrderSeq(orderSeq);
            appointment.setBusinessId(orderId);
            this.order_Seq = orderSeq;
            appointment.setStakeSeq(id);
            appointment.setStrStakeName(this.dao.getChongdianzhuangName(id));
            appointment.setStartTime(this.list.get(i).getPlanStartTime());
            appointment.setRealStartTime(this.list.get(i).getRealStartTime());
            appointment.setAmount(this.list.get(i).getAmount());
            appointment.setCostTime(this.list.get(i).getCostTime());
            appointment.setChargeTotal(this.list.get(i).getChargeTotal());
            appointment.setActionStatus(this.list.get(i).getActionStatus());
            appointment.setAppButton(this.list.get(i).getAppButton());
            appointment.setAppTip(this.list.get(i).getAppTip());
            appointment.setChargeCurrent(this.list.get(i).getChargeCurrent());
            appointment.setReseve(reserve);
            appointment.setCarportNo(this.list.get(i).getCarportNo());
            appointment.setStationName(this.list.get(i).getStationName());
            appointment.setPlanStartTime(this.list.get(i).getPlanStartTime());
            appointment.setPlanEndTime(this.list.get(i).getPlanEndTime());
            // The card is chosen by list position, and appAction has three slots, so orders after
            // the third get no card.
            this.appAction[i].setAppointment(appointment);
            this.mOrderSeq = appointment.getOrderSeq();
        }

    }

    /**
     * The number of cards shown is capped at three, the size of appAction.
     */
    public void getData(OrderListObjectBean response) {
        this.convertAppointmentData();
        this.stateController.showAppointFragment(Math.min(this.list.size(), this.appAction.length));
        Log.e(TAG, "list.size()    " + this.list.size());
    }

    /**
     * Replaces every point on the layer. Stations with needReservation 1 are added as one group
     * and all others as a second group with different placement arguments. The map is then centred
     * on the user at zoom 14 and redrawn.
     */
    private void addAllPOI(List<QueryStationResultBean> list) {
        this.layer.removeAll();
        IMapPoints all = new IMapPoints();
        IMapPoints allYuYue = new IMapPoints();

        IMapPoint pt;
        for (int i = 0; i < list.size(); ++i) {
            QueryStationResultBean station = list.get(i);
            // The station seq must be an integer string; it becomes the point id.
            int id = Integer.parseInt(station.getStationSeq());
            pt = new IMapPoint(station.getLongitude(), station.getLatitude(), id, station.getStrStationName(), station.getStakeCount());
            pt.setUserData(station);
            if (station.getNeedReservation() == 1) {
                allYuYue.add(pt);
            } else {
                all.add(pt);
            }
        }

        this.layer.addPOI(all, 100, 100, 140, 9);
        this.layer.addPOI(allYuYue, -100, -100, 140, 9);
        Log.e("--------------addPOI", "--------addPOI :" + all.size());
        this.layer.getNearest();
        // IMapPoint takes longitude first, then latitude.
        pt = new IMapPoint(this.log, this.lat);
        this.mapAction.centerMapAndZoom(pt, IMapZoomLevel.ZOOM_14);
        this.mapAction.refresh();
    }

    /**
     * The location icon is set again because the stored sex may have changed on another screen. A
     * user counts as logged in only when both user name and password are stored. changeLoginStatus
     * then redisplays and may refresh the orders.
     */
    protected void onResume() {
        this.activityRunning = true;
        super.onResume();
        String mans = this.sp.getString("sex", "0");
        int man = Integer.parseInt(mans);
        if (man == 0) {
            this.mapAction.setMyLocationIcon(R.drawable.man0);
        } else {
            this.mapAction.setMyLocationIcon(R.drawable.woman0);
        }

        boolean loggedIn = false;
        String strUserName = this.sp.getString("userName", "");
        String strPassWord = this.sp.getString("passWord", "");
        if (!strUserName.equals("") && !strPassWord.equals("")) {
            loggedIn = true;
        }

        this.stateController.changeLoginStatus(strUserName, loggedIn);
    }

    protected void onPause() {
        this.activityRunning = false;
        super.onPause();
    }

    /**
     * Location is stopped before super.onDestroy. The timer is cancelled so no tick runs after
     * teardown, and the receiver from startReceiver is unregistered.
     */
    protected void onDestroy() {
        this.mapAction.stopLocate();
        this.mLocationClient.stop();
        super.onDestroy();
        this.mapAction.destroy();
        if (this.globleTimer != null) {
            this.globleTimer.cancel();
        }

        if (this.batteryReceiver != null) {
            this.unregisterReceiver(this.batteryReceiver);
        }

    }

    /**
     * The "activity" extra tells the login screen who opened it; onNewIntent reads the same key.
     */
    public void toLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("activity", "ChargeManMainActivity");
        this.startActivity(intent);
    }

    private void nav() {
    }

    /**
     * Sorts the layer by distance, then passes each point as flat extras keyed "POI" plus index
     * plus field. With two points this gives POIs=2, then POI0id, POI0name and so on, then POI1id
     * and so on. The index that comes back is used against the same layer, so it must not be
     * re-sorted or replotted while the search screen is open.
     */
    private void search() {
        Intent searchbuttonintent = new Intent(this, SearchActivity.class);
        this.layer.sortByDistance();
        this.size = this.layer.getPointCount();
        searchbuttonintent.putExtra("POIs", this.size);

        for (int i = 0; i < this.size; ++i) {
            IMapPOI pt = this.layer.getPoint(i);
            searchbuttonintent.putExtra("POI" + i + "index", i);
            searchbuttonintent.putExtra("POI" + i + "id", pt.getId());
            searchbuttonintent.putExtra("POI" + i + "name", pt.getName());
            searchbuttonintent.putExtra("POI" + i + "distance", pt.getDistanceToMyLocation());
            Object data = pt.getUserData();
            if (data instanceof QueryStationResultBean) {
                QueryStationResultBean station = (QueryStationResultBean) data;
                searchbuttonintent.putExtra("POI" + i + "address", station.getStrStationAddress());
            }
        }

        this.startActivityForResult(searchbuttonintent, SEARCH_INTENT_REQEUST);
    }

    /**
     * popupTextB shows the name with a fixed character before and after it, and popupText shows it
     * plain.
     */
    private void setPopupText(String text) {
        this.popupTextB.setText("头" + text + "尾");
        this.popupText.setText(text);
    }

    /**
     * Routes to the nearest point and opens its popup. When the layer is empty nothing happens.
     */
    private void onFindCharger() {
        IMapPOI poi = this.layer.getNearest();
        if (poi != null) {
            if (poi != null) {
                this.mapAction.drivingRoute(poi);
            }

            this.onSelectChongDianZhan(poi);
        }

    }

    @SuppressLint({"SimpleDateFormat"})
    private void getFreeChongDianZhuang(Date date) {
        int stationSeq = this.getAllChongDianZhuangRequest.getStationSeq();
        this.getFreeChongDianZhuangTimeRequest.setStationSeq(stationSeq);
        if (date != null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");

            try {
                String queryTime = sd.format(date);
                this.syetemData = queryTime;
                this.getFreeChongDianZhuangTimeRequest.setQueryTime(queryTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.initChongDianZhuang();
            this.getFreeChongDianZhuangTimeRequest.setQueryTime(null);
        }

        Log.i("------获取空闲的充电桩的列表------", "\t获取空闲的充电桩的列表");
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/carport/free/" + stationSeq;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("time", this.syetemData);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.e("------获取空闲的充电桩的列表------", response.toString());
                    Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String systime = (String) mapAll.get("systime");
                    String status = (String) mapAll.get("status");
                    String listSize = (String) mapAll.get("listSize");
                    String startTime = null;
                    Log.e("------status------", status);
                    if (status.equals("0")) {
                        List<Bean> array = new ArrayList<>();
                        if (!listSize.equals("0")) {
                            ArrayList<Map<String, Object>> datalist = (ArrayList) mapAll.get("dataList");
                            Log.e("/EvreadyAPI/carport/free/", "datalist: " + datalist);
                            int len = datalist.size();

                            for (int i = 0; i < len; ++i) {
                                Bean entry = new Bean();
                                HashMap<String, Object> row = (HashMap) datalist.get(i);
                                // Each row has two ids: carportSeq goes to stakesq and stakeSeq to
                                // stakesq_real. setFreeTime matches columns on the latter.
                                entry.setStakesq(Integer.parseInt((String) row.get("carportSeq")));
                                entry.setStakesq_real(Integer.parseInt((String) row.get("stakeSeq")));
                                entry.setFreeTimelist((ArrayList) row.get("freeTime"));
                                array.add(entry);
                                Log.e("Collections", "" + row.get("carportSeq"));
                            }

                            // Ascending by carport seq; the timetable keeps this order within each
                            // column.
                            Collections.sort(array, new Comparator<Bean>() {
                                @Override
                                public int compare(Bean lhs, Bean rhs) {
                                    int leftStakeSeq = lhs.getStakesq();
                                    int rightStakeSeq = rhs.getStakesq();
                                    return leftStakeSeq < rightStakeSeq ? -1 : 1;
                                }
                            });
                            List<QueryStackFreeResultBean> qList = new ArrayList<>();

                            // The sorted list has the same length as datalist, so index t covers
                            // every entry.
                            for (int t = 0; t < datalist.size(); ++t) {
                                ArrayList<Map<String, Object>> freeTimelist = array.get(t).getFreeTimelist();
                                List<TimeString> timeList = new ArrayList<>();

                                for (int f = 0; f < freeTimelist.size(); ++f) {
                                    TimeString timeString = new TimeString();
                                    timeString.setStartTime((String) freeTimelist.get(f).get("startTime"));
                                    Date sd = ChargeManMainActivity.this.getDateFromString((String) freeTimelist.get(f).get("startTime"));
                                    Date ed = ChargeManMainActivity.this.getDateFromString((String) freeTimelist.get(f).get("endTime"));
                                    Log.e("sd", "sd.getDate()   " + sd.getDate());
                                    Log.e("ed", "ed.getDate()   " + ed.getDate());
                                    String endtime;
                                    // Only the day of month is compared. Example: a slot from
                                    // 220000 to 020000 on the next day keeps its seconds, and its
                                    // end becomes 235900 on the start day.
                                    if (sd.getDate() == ed.getDate()) {
                                        endtime = (String) freeTimelist.get(f).get("endTime");
                                    } else {
                                        // A free slot running past midnight is cut off at 23:59 of its start day.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                        ed.setDate(sd.getDate());
                                        ed.setHours(23);
                                        ed.setMinutes(59);
                                        endtime = sdf.format(ed);
                                        Log.e("endtime", "endtime   " + endtime);
                                    }

                                    timeString.setEndTime(endtime);
                                    timeList.add(timeString);
                                    // After both loops, startTime holds the earliest slot start.
                                    // setFreeTime uses it as the first hour the timetable shows.
                                    if (startTime == null || ((String) freeTimelist.get(f).get("startTime")).compareTo(startTime) < 0) {
                                        startTime = (String) freeTimelist.get(f).get("startTime");
                                    }
                                }

                                QueryStackFreeResultBean queryStackFreeResultBean = new QueryStackFreeResultBean();
                                queryStackFreeResultBean.setStakeSeq(array.get(t).getStakesq());
                                queryStackFreeResultBean.setStakeSeq_real(array.get(t).getStakesq_real());
                                queryStackFreeResultBean.setTimeList(timeList);
                                qList.add(queryStackFreeResultBean);
                                Log.e("/EvreadyAPI/carport/free/", "timeList: " + timeList);
                                Log.e("/EvreadyAPI/carport/free/", "qList: " + qList);
                                Log.e("/EvreadyAPI/carport/free/", "systime: " + systime);
                            }

                            int size = qList.size();

                            for (int i = 0; i < size; ++i) {
                                QueryStackFreeResultBean bean = qList.get(i);
                            }

                            // For a non-reservation station the reply is parsed and then dropped.
                            if (ChargeManMainActivity.this.reserve == 1) {
                                // With no free slot at all, the server time clears the timetable.
                                ChargeManMainActivity.this.setFreeTime(startTime != null ? startTime : systime, qList);
                            }
                        }
                    } else {
                        ChargeManMainActivity.this.showToast((String) mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("------error 获取空闲的充电桩的列表------", "" + error.networkResponse);
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Stores the stakes, then asks for free slots on the day chosen in the timetable, or on today
     * when none has been chosen since the popup opened.
     */
    private void setChongDianZhuang(List<QueryStackResultBean> list) {
        this.chongDianZhuangReponse = list;
        Date date;
        Calendar currentSelectDate;
        if (this.stateController.getCurrentSelectedDate() == null) {
            // No day chosen since the card was opened: the header goes back to today.
            this.initChongDianZhuang();
            currentSelectDate = Calendar.getInstance();
            long time = currentSelectDate.getTimeInMillis();
            date = new Date(time);
        } else {
            date = this.stateController.getCurrentSelectedDate();
        }

        this.getFreeChongDianZhuang(date);
    }

    /**
     * Swiping the top card up expands the stake timetable under a collapsed station card.
     */
    public void onTopCardDownToUp() {
        this.stateController.changeExpandStatus(false, true);
    }

    /**
     * Swiping down collapses both cards.
     */
    public void onTopCardUpToDown() {
        this.stateController.changeExpandStatus(false, false);
    }

    /**
     * A tap cycles the popup through its expand states.
     */
    public void onTopCardClicked() {
        this.stateController.toggleExpandStatus();
    }

    /**
     * Names longer than eight characters are cut to eight plus an ellipsis, so a ten-character
     * name shows its first eight and "…"; a null name shows fixed text. The point is then
     * selected, centred and routed to. Returning true tells the map fragment the click was
     * handled.
     */
    public boolean onPOIClick(IMapPOILayer layer, IMapPOI poi, IMapFragmentAction action) {
        String name = poi.getName();
        String newname;
        if (name != null) {
            if (name.length() > 8) {
                newname = name.substring(0, 8);
                newname = newname + "…";
                this.setPopupText(newname);
            } else {
                this.setPopupText(name);
            }
        } else {
            this.setPopupText("浦东张江站");
        }

        this.onSelectChongDianZhan(poi);
        this.mapAction.centerMapAt(poi);
        if (poi != null) {
            this.mapAction.drivingRoute(poi);
        }

        return true;
    }

    /**
     * A tap on empty map closes the station popup and deselects the station. Returning false
     * leaves the click to the map.
     */
    public boolean onMapClick(IMapPoint point, IMapFragmentAction action) {
        this.mapAction.hidePopupWindow();
        this.stateController.changePopupWindowStatus(false);
        return false;
    }

    public void onDrivingRouteError(IMapPoint centerPoint) {
        Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
    }

    /**
     * True only while no station is selected. The map fragment gets this after each location fix.
     */
    public boolean onLocated(IMapPoint myLocation) {
        return this.currentSelectedChongDianZhan == null;
    }

    /**
     * Ids outside calendarList are ignored. For a valid slot the time picker opens with the slot's
     * begin and end as its bounds and with the station and stake ids and names. The formatted
     * times are only logged.
     */
    public void onCalendarClick(int calendarId) {
        if (calendarId >= 0 && calendarId < this.calendarList.size()) {
            HorizontalChargingAction.Calendar cal = this.calendarList.get(calendarId);
            Log.e("calendarList", "calendarList " + this.calendarList);
            Intent intent = new Intent(this, TimeSelectActivity.class);
            String beginText = this.formatDate(cal.getBeginTime(), true);
            String endText = this.formatDate(cal.getEndTime(), true);
            Log.i(TAG, "Begin:" + beginText + ",End:" + endText);
            intent.putExtra("minimum", cal.getBeginTime());
            intent.putExtra("maximum", cal.getEndTime());
            intent.putExtra("ChongDianZhanId", cal.getChongDianZhanId());
            intent.putExtra("ChongDianZhanName", cal.getChongDianZhanName());
            intent.putExtra("ChongDianZhuangId", cal.getChongDianZhuangId());
            intent.putExtra("ChongDianZhuangName", cal.getChongDianZhuangName());
            this.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        }

    }

    /**
     * A search result selects and centres the chosen point. The "index" extra is used unless the
     * "item" extra is a ChargeItem, in which case its index wins. Time-picker and scanner results
     * are then handled by result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_INTENT_REQEUST && resultCode == SEARCH_INTENT_RESPONSE) {
            int index = data.getIntExtra("index", 0);
            Serializable item = data.getSerializableExtra("item");
            if (item instanceof SearchActivity.ChargeItem) {
                SearchActivity.ChargeItem select = (SearchActivity.ChargeItem) item;
                index = select.getIndex();
            }

            IMapPOI poi = this.layer.getPoint(index);
            this.onSelectChongDianZhan(poi);
            this.mapAction.centerMapAt(poi);
        } else {
            // A booking made in the time picker closes the station popup.
            if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == APPOINTMENT_SUCCESS) {
                this.stateController.changePopupWindowStatus(false);
            }

            // The scanned text arrives in the "result" extra.
            if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
                this.number = data.getExtras().getString("result");
                Log.e("ChargeManMainActivity", "显示扫描到的内容 ---> result   " + this.number);
                this.isSaoCD = 0;
                if (this.isYuYue) {
                    this.getScanForPower(this.number);
                } else {
                    this.chargeAction(this.number);
                }
            }

            // Scans started from goToScanActivity always go to the order-bound path, whatever
            // isYuYue holds.
            if (requestCode == 1011 && resultCode == RESULT_OK) {
                this.number = data.getExtras().getString("result");
                Log.e("ChargeManMainActivity", "显示扫描到的内容 ---> result   " + this.number);
                this.getScanForPower(this.number);
            }
        }

    }

    /**
     * Posts the scanned code together with mOrderSeq, even when it is empty, to start charging on
     * a booked order. A blocking progress dialog shows while the request runs; on success the
     * order cards are refetched.
     */
    private void getScanForPower(String number) {
        this.progressDialog = ProgressDialog.show(this, "", "  正在请求中 ,请稍等...      ", true);
        // Token read at call time and captured by getHeaders.
        String token = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", "");
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/stake/scanCharging";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("qrcode", number);
            jsonObject.put("orderSeq", this.mOrderSeq);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        Log.i("------预约扫描充电------", "------预约扫描充电----");
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------预约扫描充电------", response.toString());
                    Map<String, String> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = mapAll.get("status");
                    Log.i("------status------", status);
                    if (status.equals("0")) {
                        ChargeManMainActivity.this.showToast("操作成功！");
                        ChargeManMainActivity.this.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
                    } else {
                        ChargeManMainActivity.this.showToast(mapAll.get("message"));
                    }

                    ChargeManMainActivity.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                ChargeManMainActivity.this.progressDialog.dismiss();
                ChargeManMainActivity.this.showToast("操作失败！");
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", token);
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Stores the card's order for the scan result. While the scanner is on top, onPause has
     * cleared activityRunning, so the timer does not call getOrderList and overwrite mOrderSeq.
     */
    public void goToScanActivity(String orderSeq) {
        this.mOrderSeq = orderSeq;
        Intent scanIntent = new Intent();
        scanIntent.setClass(this, MipcaActivityCapture.class);
        scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivityForResult(scanIntent, 1011);
    }

    /**
     * Gives "M/dd" plus a newline plus "HH:mm" when addday is set. The month is not padded but
     * day, hour and minute are, so March 5 at 9:07 gives "3/05" and "09:07" on two lines.
     */
    private String formatDate(Calendar calendar, boolean addday) {
        String msg = "";
        if (addday) {
            msg = msg + (calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "\n";
        }

        msg = msg + String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
        return msg;
    }

    /**
     * Seconds and milliseconds are zeroed so the result is a whole minute.
     */
    private void setDate(Calendar destCalendar, int year, int month, int day, int hour, int minute) {
        destCalendar.set(Calendar.YEAR, year);
        // The month argument is 1-based; Calendar counts from 0, so 3 stores March as 2.
        destCalendar.set(Calendar.MONTH, month - 1);
        destCalendar.set(Calendar.DAY_OF_MONTH, day);
        destCalendar.set(Calendar.HOUR_OF_DAY, hour);
        destCalendar.set(Calendar.MINUTE, minute);
        destCalendar.set(Calendar.SECOND, 0);
        destCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Copies a Date's fields into a Calendar through setDate, then formats like the Calendar
     * version but with a space instead of a newline, for example "3/05 09:07". getYear is an
     * offset from 1900 and getMonth is 0-based, hence the adjustments.
     */
    private String formatDate(Date now, boolean addday) {
        Calendar calendar = Calendar.getInstance();
        int year = now.getYear() + 1900;
        int month = now.getMonth() + 1;
        int date = now.getDate();
        int hour = now.getHours();
        int minute = now.getMinutes();
        this.setDate(calendar, year, month, date, hour, minute);
        String msg = "";
        if (addday) {
            msg = msg + (calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + " ";
        }

        msg = msg + String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
        return msg;
    }

    /**
     * MapRestApi callback for the station list. It only logs and shows toasts for null, empty or
     * non-zero status; nothing is plotted from it.
     */
    public void onGetAllChongDianZhanResponse(long callSequence, QueryStackInputBean request, StationListObjectBean response, Object param) {
        if (response.getDataList() == null) {
            Toast.makeText(this, "[getAllChongDianZhan]getDataList null", Toast.LENGTH_LONG).show();
        } else if (response.getDataList().size() <= 0) {
            Toast.makeText(this, "[getAllChongDianZhan]getDataList size = 0 ", Toast.LENGTH_LONG).show();
        } else {
            int size = response.getDataList().size();
            Log.i(TAGSequence, "Response[" + callSequence + "]onGetAllChongDianZhanResponse(" + response + "), Size:" + size);

            int i;
            for (i = 0; i < size; ++i) {
                QueryStationResultBean record = response.getDataList().get(i);
                Log.i(TAG, "[" + i + "](" + record.getLatitude() + "," + record.getLongitude() + ")");
            }

            i = response.getStatus();
            switch (i) {
                case 0:
                    break;
                default:
                    Toast.makeText(this, "[getAllChongDianZhan]response.getStatus() == " + response.getStatus(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * MapRestApi callback for station counts. It fills idle counts through setChongDianZhanData,
     * which expects chongDianZhanData to exist already.
     */
    public void onGetAllChongDianZhanInfoResponse(long callSequence, QueryStackInputBean request, RealStationListObjectBean response, Object param) {
        if (response.getDataList() != null) {
            int size = response.getDataList().size();
            Log.i(TAGSequence, "Response[" + callSequence + "]onGetAllChongDianZhanInfoResponse(" + response + "), Size:" + size);

            for (int i = 0; i < size; ++i) {
                QueryStationRealResultBean record = response.getDataList().get(i);
                Log.i(TAG, "[" + i + "](" + record.getMessage() + "," + record.getChargeType() + ")");
            }

            this.setChongDianZhanData(response);
        }

    }

    /**
     * MapRestApi callback for stakes. It builds the timetable as the Volley path does and closes
     * the popup when the station has no stakes.
     */
    public void onGetAllChongDianZhuangResponse(long callSequence, QueryStackInputBean request, StackListObjectBean response, Object param) {
        if (response.getDataList() != null) {
            int size = response.getDataList().size();
            Log.i(TAGSequence, "Response[" + callSequence + "]onGetAllChongDianZhuangResponse(" + response + "), Size:" + size);

            for (int i = 0; i < size; ++i) {
                QueryStackResultBean record = response.getDataList().get(i);
                Log.i(TAG, "[" + i + "](" + record.getMessage() + "," + record.getChargeType() + ")");
            }

            this.setChongDianZhuang(response.getDataList());
            if (response.getDataList().size() <= 0) {
                this.mapAction.hidePopupWindow();
                this.stateController.changePopupWindowStatus(false);
                Toast.makeText(this, "很抱歉，该充电站的充电桩已经全部被预约，请选择其他充电站。", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * MapRestApi callback for stake state. Status 0 applies the first record to the appointment
     * tagged with callSequence, -1 shows the server message and 1 is ignored.
     */
    public void onGetAllChongDianZhuangInfoResponse(long callSequence, QueryStackInputBean request, RealStackListObjectBean response, Object param) {
        if (response.getDataList() != null) {
            int code = response.getStatus();
            if (code == 0) {
                if (response.getDataList().size() > 0) {
                    QueryStackRealResultBean record = response.getDataList().get(0);
                    this.setLockStatus(callSequence, record);
                }
            } else if (code == -1) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else if (code == 1) {
            }
        }

    }

    @SuppressLint({"SimpleDateFormat"})
    private Date getDateFromString(String time) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d = null;

        try {
            d = sd.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Starts a fresh top-card object for the chosen station. The distance in metres becomes
     * kilometres with one decimal, so 2360 gives "2.4km"; Locale.CHINA fixes the decimal point.
     * The fee line is built from electricRates, and the station coordinates are kept as the
     * navigation target.
     */
    private void setChongDianZhanData(QueryStationResultBean station, double distance) {
        this.chongDianZhanData = new ContentTopFragmentAction.ChongDianZhanData();
        this.chongDianZhanData.setChongdianzhanmingcheng(station.getStrStationName());
        this.chongDianZhanData.setChongdianzhandizhi(station.getStrStationAddress());
        String dist = String.format(Locale.CHINA, "%.1f", distance / 1000.0D);
        String chongdianzhanjuli = dist + "km";
        this.chongDianZhanData.setChongdianzhanjuli(chongdianzhanjuli);
        float electricRates = station.getElectricRates();
        String chongdianzhuangfeiyong = "充电费" + electricRates + "元/度（停车费向停车场缴纳）";
        this.chongDianZhanData.setChongdianzhuangfeiyong(chongdianzhuangfeiyong);
        this.chongDianZhanData.setChongdianzhuangweizhi(station.getPosition());
        this.chongDianZhanData.setChongdianzhuangdianhua(station.getStrPhone());
        this.contentAction.setChongDianZhanData(this.chongDianZhanData);
        this.lat_to = station.getLatitude();
        this.log_to = station.getLongitude();
    }

    /**
     * Fills idle total, AC and DC counts from the first record. A reservation station first
     * fetches a recommended carport and time window and fills everything when that reply arrives;
     * other stations fill the counts now and clear the recommendation.
     */
    private void setChongDianZhanData(RealStationListObjectBean station) {
        List<QueryStationRealResultBean> sta = station.getDataList();
        final QueryStationRealResultBean result = sta.get(0);
        if (this.reserve == 1) {
            String stationSeq = sta.get(0).getStationSeq();
            String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/carport/recommend/" + stationSeq;
            Log.i("------service------", "----\t查询推荐时间----");
            // A GET with no body. The station number is in the path.
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, urlString, (JSONObject) null, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        Log.i("------查询推荐时间------", response.toString());
                        Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                        Map<String, Object> mapData = (Map) mapAll.get("data");
                        String status = (String) mapAll.get("status");
                        if (status.equals("0")) {
                            if (mapData != null && !mapData.equals("null")) {
                                Map<String, Object> recommend = (Map) mapData.get("recommend");
                                String startTime = ChargeManMainActivity.this.dateStr((String) recommend.get("startTime"));
                                String endTime = ChargeManMainActivity.this.dateStr((String) recommend.get("endTime"));
                                String carportNo = (String) mapData.get("carportNo");
                                Log.e("startTime", "startTime: " + startTime);
                                Log.e("endTime", "startTime: " + endTime);
                                Log.e("carportNo", "carportNo: " + carportNo);
                                int chongdianzhuangshuliang = result.getIdleStackNum();
                                ChargeManMainActivity.this.chongDianZhanData.setChongdianzhuangshuliang("×" + chongdianzhuangshuliang);
                                int acnum = result.getIdleACStackNum();
                                ChargeManMainActivity.this.chongDianZhanData.setAcnum("×" + acnum);
                                int dcnum = result.getIdleDCStackNum();
                                ChargeManMainActivity.this.chongDianZhanData.setDcnum("×" + dcnum);
                                ChargeManMainActivity.this.chongDianZhanData.setTuijianmincheng(carportNo);
                                // dateStr output has the hour at characters 11 to 12 and the
                                // minutes at 14 to 15. A start ending in 093000 and an end ending
                                // in 113000 therefore show "09:30 - 11:30".
                                ChargeManMainActivity.this.chongDianZhanData.setTuijianshijian(startTime.substring(11, 16) + " - " + endTime.substring(11, 16));
                                ChargeManMainActivity.this.contentAction.setChongDianZhanData(ChargeManMainActivity.this.chongDianZhanData);
                            }
                        } else {
                            ChargeManMainActivity.this.showToast((String) mapAll.get("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Log.i("------error 查询充电站统计数据------", "" + error.networkResponse);
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                    headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                    headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                    return headers;
                }
            };
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            jsonObjRequest.setTag(TAG);
            jsonObjRequest.setShouldCache(true);
            MyApplication.getHttpQuesues().add(jsonObjRequest);
            MyApplication.getHttpQuesues().start();
        } else {
            int chongdianzhuangshuliang = result.getIdleStackNum();
            this.chongDianZhanData.setChongdianzhuangshuliang("×" + chongdianzhuangshuliang);
            int acnum = result.getIdleACStackNum();
            this.chongDianZhanData.setAcnum("×" + acnum);
            int dcnum = result.getIdleDCStackNum();
            this.chongDianZhanData.setDcnum("×" + dcnum);
            this.chongDianZhanData.setTuijianmincheng(null);
            this.chongDianZhanData.setTuijianshijian(null);
            this.contentAction.setChongDianZhanData(this.chongDianZhanData);
        }

    }

    /**
     * Splits each run of 14 digits into year, month, day, hour, minute and second and rejoins them
     * with dashes, a fixed character after the day, and colons. Text with no such run is returned
     * unchanged.
     */
    private String dateStr(String data) {
        String reg = "(\\d{4})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})";
        return data.replaceAll(reg, "$1-$2-$3号$4:$5:$6");
    }

    /**
     * A null point clears the highlight and selection. Otherwise the point is highlighted, the
     * popup is reset only when the point differs from the last one, and the station's reservation
     * flag picks the scan panel or the timetable. The coordinates are saved to preferences, the
     * top card is filled, and station counts and the stake list are requested.
     */
    private void onSelectChongDianZhan(IMapPOI poi) {
        boolean changed = true;
        if (this.currentSelectedChongDianZhan == poi) {
            changed = false;
        }

        this.currentSelectedChongDianZhan = poi;
        if (poi == null) {
            if (this.layer != null) {
                this.layer.hilight(null);
                this.mapAction.refresh();
            }
        } else {
            if (changed) {
                this.stateController.changePopupWindowStatus(true);
            }

            this.layer.hilight(poi);
            Object data = poi.getUserData();
            if (data instanceof QueryStationResultBean) {
                QueryStationResultBean station = (QueryStationResultBean) data;
                this.currentStation = station;
                String seq = station.getStationSeq();
                int stakeSeq = Integer.parseInt(seq);
                this.reserve = station.getNeedReservation();
                // Stored as integer millionths of a degree, so 31.230416 is saved as 31230416.
                int lat = (int) (station.getLatitude() * 1000000.0D);
                int log = (int) (station.getLongitude() * 1000000.0D);
                SharedPreferences.Editor editor = this.sp.edit();
                editor.putInt("lat", lat);
                editor.putInt("log", log);
                editor.commit();
                // A needReservation other than 0 or 1 leaves both panels as they were.
                if (this.reserve == 0) {
                    this.zxings_fragment.setVisibility(View.VISIBLE);
                    this.chargings_fragment.setVisibility(View.GONE);
                } else if (this.reserve == 1) {
                    this.zxings_fragment.setVisibility(View.GONE);
                    this.chargings_fragment.setVisibility(View.VISIBLE);
                }

                Log.e(TAG, "reserve setChongDianZhanData  " + this.reserve + station.getLatitude() + "   " + station.getLongitude());
                this.getAllChongDianZhuangRequest.setStationSeq(stakeSeq);
                double distance = poi.getDistanceToMyLocation();
                // setChongDianZhanData creates the card object here, before the station-info reply
                // that adds counts to it arrives.
                this.setChongDianZhanData(station, distance);
                this.setChongdianzhuangShuju();
                String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/stake/list";
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("stationSeq", this.getAllChongDianZhuangRequest.getStationSeq());
                } catch (JSONException e) {
                    Log.e(TAG, "JSON数据异常");
                }

                Log.i("------service 3030------", "----查询充电桩静态数据----");
                JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("------查询充电桩静态数据3030-------", response.toString());
                            Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                            String status = (String) mapAll.get("status");
                            String listSize = (String) mapAll.get("listSize");
                            if (status.equals("0")) {
                                StackListObjectBean objectBean = new StackListObjectBean();
                                List<QueryStackResultBean> resultList = new ArrayList<>();
                                if (!listSize.equals("0")) {
                                    ArrayList<Map<String, String>> datalist = (ArrayList) mapAll.get("dataList");

                                    for (int t = 0; t < datalist.size(); ++t) {
                                        QueryStackResultBean queryStackResultBean = new QueryStackResultBean();
                                        queryStackResultBean.setChargeType(Integer.parseInt(datalist.get(t).get("chargeType")));
                                        queryStackResultBean.setDeleteFlag(Integer.parseInt(datalist.get(t).get("deleteFlag")));
                                        queryStackResultBean.setHubType(Integer.parseInt(datalist.get(t).get("hubType")));
                                        queryStackResultBean.setRemark(ComUtility.objectToString(datalist.get(t).get("remark")));
                                        queryStackResultBean.setStakeSeq(ComUtility.objectToString(datalist.get(t).get("stakeSeq")));
                                        queryStackResultBean.setStationSeq(Integer.parseInt(datalist.get(t).get("stationSeq")));
                                        queryStackResultBean.setStrStakeNO(ComUtility.objectToString(datalist.get(t).get("strStakeNO")));
                                        queryStackResultBean.setStrStakeName(ComUtility.objectToString(datalist.get(t).get("strStakeName")));
                                        queryStackResultBean.setStrStartDate(ComUtility.objectToString(datalist.get(t).get("strStartDate")));
                                        queryStackResultBean.setUpdatetime(ComUtility.objectToString(datalist.get(t).get("updatetime")));
                                        resultList.add(queryStackResultBean);
                                    }
                                }

                                objectBean.setDataList(resultList);
                                objectBean.setListSize(listSize);
                                // Kept for the order cards' lock query (stake to station).
                                ChargeManMainActivity.this.getSQLiteDataZhuang(resultList);
                                // Only reservation stations get a timetable.
                                if (ChargeManMainActivity.this.reserve == 1) {
                                    ChargeManMainActivity.this.setChongDianZhuang(resultList);
                                }

                                // A non-scan station with no stakes closes the popup with the
                                // fully-booked message.
                                if (resultList.size() <= 0 && ChargeManMainActivity.this.reserve != 0) {
                                    ChargeManMainActivity.this.mapAction.hidePopupWindow();
                                    ChargeManMainActivity.this.stateController.changePopupWindowStatus(false);
                                    ChargeManMainActivity.this.showToast("很抱歉，该充电站的充电桩已经全部被预约，请选择其他充电站。");
                                }
                            } else {
                                ChargeManMainActivity.this.showToast((String) mapAll.get("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Log.i("------error 查询充电桩静态数据------", "" + error.networkResponse);
                    }
                }) {
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                        headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                        headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                        return headers;
                    }
                };
                jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
                jsonObjRequest.setTag(TAG);
                jsonObjRequest.setShouldCache(true);
                MyApplication.getHttpQuesues().add(jsonObjRequest);
                MyApplication.getHttpQuesues().start();
            }

            this.mapAction.refresh();
        }

    }

    /**
     * Requests live counts for the selected station; the reply goes to setChongDianZhanData with
     * the parsed list.
     */
    private void setChongdianzhuangShuju() {
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/station/info";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("stationSeq", this.getAllChongDianZhuangRequest.getStationSeq());
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        Log.i("------service------", "----\t查询充电站统计数据----");
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------查询充电站统计数据------", response.toString());
                    Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = (String) mapAll.get("status");
                    String listSize = (String) mapAll.get("listSize");
                    if (status.equals("0")) {
                        RealStationListObjectBean objectBean = new RealStationListObjectBean();
                        List<QueryStationRealResultBean> resultList = new ArrayList<>();
                        if (!listSize.equals("0")) {
                            ArrayList<Map<String, String>> datalist = (ArrayList) mapAll.get("dataList");

                            for (int t = 0; t < datalist.size(); ++t) {
                                QueryStationRealResultBean queryStationRealResultBean = new QueryStationRealResultBean();
                                queryStationRealResultBean.setFaultStackNum(Integer.parseInt(datalist.get(t).get("faultStackNum")));
                                queryStationRealResultBean.setIdleACStackNum(Integer.parseInt(datalist.get(t).get("idleACStackNum")));
                                queryStationRealResultBean.setIdleDCStackNum(Integer.parseInt(datalist.get(t).get("idleDCStackNum")));
                                queryStationRealResultBean.setIdleStackNum(Integer.parseInt(datalist.get(t).get("idleStackNum")));
                                queryStationRealResultBean.setOnlineStatus(Integer.parseInt(datalist.get(t).get("onlineStatus")));
                                queryStationRealResultBean.setPoint(ComUtility.objectToInteger(datalist.get(t).get("point")));
                                queryStationRealResultBean.setStackNum(Integer.parseInt(datalist.get(t).get("stackNum")));
                                queryStationRealResultBean.setStationSeq(ComUtility.objectToString(datalist.get(t).get("stationSeq")));
                                queryStationRealResultBean.setUpdatetime(ComUtility.objectToString(datalist.get(t).get("updatetime")));
                                queryStationRealResultBean.setUsingStackNum(Integer.parseInt(datalist.get(t).get("usingStackNum")));
                                resultList.add(queryStationRealResultBean);
                            }
                        }

                        objectBean.setDataList(resultList);
                        objectBean.setListSize(listSize);
                        ChargeManMainActivity.this.setChongDianZhanData(objectBean);
                    } else {
                        ChargeManMainActivity.this.showToast((String) mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.i("------error 查询充电站统计数据------", "" + error.networkResponse);
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Builds the timetable. The header date comes from time, one column is made per stored stake
     * in order, and each free slot is placed in the column whose stake seq matches. Columns are
     * typed AC for charge type 1 and DC for 2; any other value leaves the type unset.
     */
    private void setFreeTime(String time, List<QueryStackFreeResultBean> response) {
        Date selectedDate = this.getDateFromString(time);
        this.chargeAction.changeSelectedDate(selectedDate);
        List<HorizontalChargingAction.ColumnHeader> columnHeaderList = new ArrayList<>();
        List<String> listchongDianZhuang = new ArrayList<>();

        for (int i = 0; i < this.chongDianZhuangReponse.size(); ++i) {
            QueryStackResultBean head = this.chongDianZhuangReponse.get(i);
            HorizontalChargingAction.ColumnHeader column = new HorizontalChargingAction.ColumnHeader();
            column.setName(head.getStrStakeNO());
            column.setHasGun(true);
            Log.e("head.getStakeSeq()", "head.getStakeSeq():  " + head.getStakeSeq());
            switch (head.getChargeType()) {
                case 1:
                    column.setType(HorizontalChargingAction.ACDCType.AC);
                    break;
                case 2:
                    column.setType(HorizontalChargingAction.ACDCType.DC);
                    break;
                default:
                    break;
            }

            int stationSeq = head.getStationSeq();
            column.setChongDianZhanId(stationSeq);
            column.setChongDianZhanName(this.currentStation.getStrStationName());
            // Columns are keyed by the stake seq as a string; the slot loop looks them up by that
            // key.
            int stackSeq = Integer.parseInt(head.getStakeSeq());
            column.setChongDianZhuangId(stackSeq);
            columnHeaderList.add(column);
            listchongDianZhuang.add(head.getStakeSeq());
        }

        this.chargeAction.setColumnHeader(columnHeaderList);
        this.calendarList = new ArrayList<>();

        for (int o = 0; o < response.size(); ++o) {
            QueryStackFreeResultBean free = response.get(o);
            // Slots for a stake that has no column are skipped. Example: with columns for stakes
            // "11" and "12", slots for stake 12 go to column 1, and slots for stake 13 are
            // dropped.
            if (listchongDianZhuang.contains("" + free.getStakeSeq_real())) {
                List<TimeString> times = free.getTimeList();

                for (int p = 0; p < times.size(); ++p) {
                    TimeString timestr = times.get(p);
                    HorizontalChargingAction.Calendar calendar = new HorizontalChargingAction.Calendar();
                    // The column is the position of the slot list's stake in columnHeaderList.
                    calendar.setColumn(listchongDianZhuang.indexOf("" + free.getStakeSeq_real()));
                    Date start = this.getDateFromString(timestr.getStartTime());
                    Date end = this.getDateFromString(timestr.getEndTime());
                    calendar.setBeginTime(start);
                    calendar.setEndTime(end);
                    String seq = this.currentStation.getStationSeq();
                    int stationSeq = Integer.parseInt(seq);
                    calendar.setChongDianZhanId(stationSeq);
                    calendar.setChongDianZhanName(this.currentStation.getStrStationName());
                    // The slot carries the carport seq as its stake id, while the column carries
                    // the stake seq.
                    calendar.setChongDianZhuangId(free.getStakeSeq());
                    Log.e("free.getStakeSeq()", "free.getStakeSeq() " + free.getStakeSeq());

                    try {
                        HorizontalChargingAction.ColumnHeader header = columnHeaderList.get(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.calendarList.add(calendar);
                    Log.e("calendar", "calendar " + calendar);
                }
            }
        }

        this.chargeAction.setCalendar(this.calendarList);
    }

    /**
     * MapRestApi path to the timetable; the server's system time sets the header date.
     */
    public void onGetFreeChongDianZhuangTimeResponse(long callSequence, QueryStackFreeInputBean request, FreeStackListObjectBean response, Object param) {
        if (response.getDataList() != null) {
            int size = response.getDataList().size();
            Log.i(TAGSequence, "Response[" + callSequence + "]onGetFreeChongDianZhuangTimeResponse(" + response + ") at " + response.getSystemTime() + ", Size:" + size);

            for (int i = 0; i < size; ++i) {
                QueryStackFreeResultBean bean = response.getDataList().get(i);
            }

            if (this.reserve == 1) {
                this.setFreeTime(response.getSystemTime(), response.getDataList());
            }
        }

    }

    /**
     * Errors from order queries are silent. Any other error replaces the previous error toast so
     * that they do not queue up.
     */
    public void onError(long callSequence, int serviceId, String serviceName, String errorMessage) {
        switch (serviceId) {
            case RestApiConstants.QUERY_ORDER_API_RESPONSE:
                break;
            default:
                if (this.errorToast != null) {
                    this.errorToast.cancel();
                    this.errorToast = null;
                }

                this.errorToast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
                this.errorToast.show();
        }

    }

    /**
     * Remembers the chosen day so setChongDianZhuang reuses it. Closing the popup forgets it.
     */
    public void onChangeDate(Date selectedDate) {
        this.stateController.setCurrentSelectedDate(selectedDate);
        this.getFreeChongDianZhuang(selectedDate);
    }

    /**
     * Called after a successful payment. It marks the paying card as sharing and starts its
     * payment view action; onReturnToMap then asks about cancelling the share instead of the
     * payment.
     */
    public void toShare() {
        if (this.currentAppointmentFragment != null) {
            this.currentAppointmentFragment.getAppointment().setSharing(true);
            this.currentAppointmentFragment.paymentJiekouAction();
        }

    }

    /**
     * Reports arrival for the order and refetches the cards on success. A network error is
     * ignored.
     */
    public void orderArriveing(AppointmentAction fragmentAction, String orderSeq, int id) {
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/carport/arrival";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("orderSeq", orderSeq);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        Log.i("------我到了------", "------我到了----");
        // arrival, start, cancel, end and pay all use PUT.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------status------", response.toString());
                    Map<String, String> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = mapAll.get("status");
                    Log.i("------status------", status);
                    if (status.equals("0")) {
                        ChargeManMainActivity.this.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
                    } else {
                        ChargeManMainActivity.this.showToast(mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Starts charging for the order under a progress dialog; the dialog closes on both reply and
     * error.
     */
    public void orderStartChargeBtnClick(AppointmentAction fragmentAction, String orderSeq, int id) {
        Log.i("------service------", "----充电开始----");
        this.progressDialog = ProgressDialog.show(this, "", "  正在开始,请稍等...      ", true);
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/order/start";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("orderSeq", orderSeq);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------status------", response.toString());
                    Map<String, String> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = mapAll.get("status");
                    Log.i("------status------", status);
                    ChargeManMainActivity.this.progressDialog.dismiss();
                    if (status.equals("0")) {
                        ChargeManMainActivity.this.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
                    } else {
                        ChargeManMainActivity.this.showToast(mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                ChargeManMainActivity.this.progressDialog.dismiss();
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Cancels the order. The dialog is checked with isShowing because the -4321 path never opens
     * it. On success isYuYue is cleared so the next scan is not bound to the cancelled order.
     */
    public void orderCancleChage(AppointmentAction fragmentAction, String orderSeq, int id) {
        Log.i("------service------", "----取消预约----");
        // id -4321 cancels without showing a progress dialog
        if (id != -4321) {
            this.progressDialog = ProgressDialog.show(this, "", "  正在取消,请稍等...      ", true);
        }

        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/order/cancel";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("orderSeq", orderSeq);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------取消预约status------", response.toString());
                    Map<String, String> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = mapAll.get("status");
                    Log.i("------status------", status);
                    if (ChargeManMainActivity.this.progressDialog != null && ChargeManMainActivity.this.progressDialog.isShowing()) {
                        ChargeManMainActivity.this.progressDialog.dismiss();
                    }

                    if (status.equals("0")) {
                        ChargeManMainActivity.this.isYuYue = false;
                        ChargeManMainActivity.this.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
                    } else {
                        ChargeManMainActivity.this.showToast(mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (ChargeManMainActivity.this.progressDialog != null && ChargeManMainActivity.this.progressDialog.isShowing()) {
                    ChargeManMainActivity.this.progressDialog.dismiss();
                }

            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    private void showToast(String meg) {
        Toast.makeText(this, meg, Toast.LENGTH_LONG).show();
    }

    /**
     * Ends charging for the order. The station and stake arguments are not sent.
     */
    public void orderEndChageListener(AppointmentAction fragmentAction, String orderSeq, int id, String stationSeq, String stakeSeq) {
        Log.i("------service------", "----充电结束----");
        this.progressDialog = ProgressDialog.show(this, "", "  正在结束,请稍等...      ", true);
        String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/order/end";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("orderSeq", orderSeq);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT, urlString, jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Log.i("------status------", response.toString());
                    Map<String, String> mapAll = (Map) Resolve.getInstance().json(response.toString());
                    String status = mapAll.get("status");
                    Log.i("------status------", status);
                    ChargeManMainActivity.this.progressDialog.dismiss();
                    if (status.equals("0")) {
                        ChargeManMainActivity.this.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
                        Toast.makeText(ChargeManMainActivity.this, "结束充电成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ChargeManMainActivity.this.showToast(mapAll.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                ChargeManMainActivity.this.progressDialog.dismiss();
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Pays the order only when the card's switch is on, using the amount from
     * switchButtonOpenListener. Success leads to toShare; with the switch off, a toast asks the
     * user to check the payment method.
     */
    public void orderPaymentJiekouListener(AppointmentAction fragmentAction, String orderSeq, int id, SlideSwitch switch_btn_m) {
        if (switch_btn_m.getState()) {
            this.currentAppointmentFragment = fragmentAction;
            this.progressDialog = ProgressDialog.show(this, "", "  正在支付,请稍等...      ", true);
            String urlString = this.getResources().getString(R.string.url) + "/EvreadyAPI/order/pay";
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("orderSeq", orderSeq);
                jsonObject.put("amount", this.amount);
                jsonObject.put("payType", this.payType);
            } catch (JSONException e) {
                Log.e(TAG, "JSON数据异常");
            }

            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT, urlString, jsonObject, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        Log.i("------status------", response.toString());
                        Map<String, String> mapAll = (Map) Resolve.getInstance().json(response.toString());
                        String status = mapAll.get("status");
                        Log.i("------status------", status);
                        ChargeManMainActivity.this.progressDialog.dismiss();
                        if (status.equals("0")) {
                            ChargeManMainActivity.this.toShare();
                        } else {
                            ChargeManMainActivity.this.showToast(mapAll.get("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    ChargeManMainActivity.this.progressDialog.dismiss();
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Token", ChargeManMainActivity.this.sp.getString("token", ""));
                    headers.put("Stage", ChargeManMainActivity.this.getResources().getString(R.string.Stage));
                    headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
                    return headers;
                }
            };
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            jsonObjRequest.setTag(TAG);
            jsonObjRequest.setShouldCache(true);
            MyApplication.getHttpQuesues().add(jsonObjRequest);
            MyApplication.getHttpQuesues().start();
        } else {
            Toast.makeText(this, R.string.check_pay_way, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Moves the screen into the paying state for this card.
     */
    public void orderPaymentListener(AppointmentAction fragmentAction, String orderSeq, int id) {
        this.stateController.changeToOrderInPayingStatus(fragmentAction);
    }

    public void orderRrefreshView(AppointmentAction fragmentAction) {
    }

    public void onTitleClicked(AppointmentAction fragmentAction) {
        this.switchAppointExpandStatus(fragmentAction);
    }

    /**
     * Accordion behaviour: the tapped card toggles and every other card collapses.
     */
    private void switchAppointExpandStatus(AppointmentAction fragmentAction) {
        int count = this.appAction.length;

        for (int i = 0; i < count; ++i) {
            if (this.appAction[i] == fragmentAction) {
                this.appAction[i].toggleExpandStatus(false);
                Log.i(TAG, "Expand Appointment[" + i + "]");
            } else {
                this.appAction[i].collapse(false);
                Log.i(TAG, "Collpase Appointment[" + i + "]");
            }
        }

    }

    public void onNav() {
        this.showGoToAPPDialog();
    }

    /**
     * Stores the amount and card, then asks the order API for user info; getMoney later compares a
     * server amount against this amount.
     */
    public void switchButtonOpenListener(AppointmentAction fragmentAction, String orderSeq, int id, float amount) {
        this.amount = amount;
        this.currentAppointmentFragment = fragmentAction;
        InputBaseBean beanInput = new InputBaseBean();
        beanInput.setToken(this.sp.getString("token", ""));
        this.orderRestApi.getUserInfo(beanInput);
    }

    public void switchButtonCloseListener(AppointmentAction fragmentAction, String orderSeq, int id, float amount) {
    }

    /**
     * Example: a server amount of 50.0 against an order of 62.5 gives -12.5, so a toast is shown
     * and the card's switch is closed. The test is written as not-greater-or-equal, so a NaN
     * result is also refused.
     */
    public void getMoney(float serverAmount) {
        this.realyPayAmount = serverAmount - this.amount;
        if (!(this.realyPayAmount >= 0.0F)) {
            Toast.makeText(this, R.string.no_money, Toast.LENGTH_LONG).show();
            if (this.currentAppointmentFragment != null) {
                this.currentAppointmentFragment.closeSwitchButtonAction();
            }
        }

    }

    /**
     * Leaves the paying or sharing view and returns to the order cards.
     */
    public void onShare(AppointmentAction fragmentAction) {
        this.stateController.changeFromCancelPayment();
    }

    public boolean onDrivingRouteSuccess(IMapPoint centerPoint) {
        return true;
    }

    /**
     * Dispatches clicks by view id for the buttons, the popup text and the two bottom layouts.
     */
    private class OnButtonClicked implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_menu:
                    String strUserName = ChargeManMainActivity.this.sp.getString("userName", "");
                    String strPassWord = ChargeManMainActivity.this.sp.getString("passWord", "");
                    // The menu opens only when both user name and password are stored, with the
                    // order count; otherwise it opens the login screen.
                    if (!strUserName.equals("") && !strPassWord.equals("")) {
                        Intent intent = new Intent(ChargeManMainActivity.this, MyMenuActivity.class);
                        intent.putExtra("orderCount", ChargeManMainActivity.this.list.size());
                        ChargeManMainActivity.this.startActivity(intent);
                    } else {
                        ChargeManMainActivity.this.toLoginActivity();
                    }
                    break;
                case R.id.searchbutton:
                    ChargeManMainActivity.this.search();
                    break;
                case R.id.reload:
                    // isYuYue is not touched here, so the result follows whatever the last order
                    // conversion set: a booked order sends the code to getScanForPower, otherwise
                    // it goes to chargeAction.
                    Intent scanIntent = new Intent();
                    scanIntent.setClass(ChargeManMainActivity.this, MipcaActivityCapture.class);
                    scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ChargeManMainActivity.this.startActivityForResult(scanIntent, SCANNIN_GREQUEST_CODE);
                    ChargeManMainActivity.this.getOrderList();
                    break;
                case R.id.mapmode:
                    // Recentres on the user at zoom 14; changeMapMode is not called here.
                    IMapPoint pt = new IMapPoint(ChargeManMainActivity.this.log, ChargeManMainActivity.this.lat);
                    ChargeManMainActivity.this.mapAction.centerMapAndZoom(pt, IMapZoomLevel.ZOOM_14);
                    ChargeManMainActivity.this.mapAction.refresh();
                    break;
                // A tap on the mask image falls through and is handled like the return-to-map
                // button.
                case R.id.realmaskimage:
                    Log.i(TAG, "Do nothing.");
                case R.id.returntomap:
                    ChargeManMainActivity.this.stateController.onReturnToMap(ChargeManMainActivity.this);
                    break;
                case R.id.reload2:
                    ChargeManMainActivity.this.stateController.reloadRestService();
                    break;
                case R.id.baidunav:
                    ChargeManMainActivity.this.nav();
                    break;
                case R.id.popmessage:
                    ChargeManMainActivity.this.onFindCharger();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Every tick counts toward a server-time request on each tenth tick. While the screen is
     * visible in ShowOrders, orders refresh every tick when any card needs fast refresh, otherwise
     * every fourth tick (tick 4, 8 and so on). In any other state the refresh count restarts.
     */
    private class GlobalTimerTask extends TimerTask {
        public void run() {
            ++ChargeManMainActivity.this.timeFixerCount;
            if (ChargeManMainActivity.this.timeFixerCount >= 10L) {
                ChargeManMainActivity.this.timeFixerCount = 0L;
                // The base class sends the request and returns its call sequence, which is only
                // logged.
                long callSequence = ChargeManMainActivity.this.getCurrentServerDateTime();
                Log.i(TAG, "GetServerTimeRequest callSequence:" + callSequence);
            }

            if (ChargeManMainActivity.this.activityRunning && ChargeManMainActivity.this.stateController.getMapDisplayStatus() == ChargeManMainActivity.MapDisplayStatus.ShowOrders) {
                ++ChargeManMainActivity.this.timerCounter;
                if (ChargeManMainActivity.this.isNeedHighFrequencyTimer()) {
                    ChargeManMainActivity.this.timerCounter = 0L;
                    ChargeManMainActivity.this.myTimerTask(ChargeManMainActivity.OrderRefreshType.HighFreqTimer);
                } else if (ChargeManMainActivity.this.timerCounter >= 4L) {
                    ChargeManMainActivity.this.timerCounter = 0L;
                    ChargeManMainActivity.this.myTimerTask(ChargeManMainActivity.OrderRefreshType.Timer);
                }
            } else {
                ChargeManMainActivity.this.timerCounter = 0L;
            }

        }
    }

    /**
     * In this class the refresh type only travels into log lines and the handler message.
     */
    public enum OrderRefreshType {
        Timer,
        HighFreqTimer,
        UserOperation,
        Manual,
        Resumed;
    }

    /**
     * Holds the map display state and the popup expand state, works out the state from login and
     * popup flags, and maps it to layout visibility in display. Every change method ends by
     * calling display.
     */
    public class StateController {
        /**
         * Duration of the popup slide animations, in milliseconds.
         */
        private static final int animationTime = 1000;
        private ChargeManMainActivity.MapDisplayStatus mapDisplayStatus = ChargeManMainActivity.MapDisplayStatus.OnlyShowMap;
        /**
         * State from the previous display call. It detects entry into ShowOrders and whether the
         * popup was already open before an animation.
         */
        private ChargeManMainActivity.MapDisplayStatus previousMapDisplayStatus;
        private PopupDisplayStatus popupDisplayStatus;
        private RelativeLayout l_topmenu = null;
        private RelativeLayout l_maskimage = null;
        private LinearLayout l_map_fragment_bottom_layout;
        private LinearLayout l_map_fragment_appointment_layout;
        private LinearLayout[] l_card_Layout = new LinearLayout[3];
        private int currentFragmentHeight = 0;
        private int currentFragmentHeight2 = 0;
        /**
         * Smallest and largest observed heights of the bottom layout; 0 means not seen yet.
         */
        private float currentFragmentHeightMin = 0.0F;
        private float currentFragmentHeightMax = 0.0F;
        /**
         * When set, the next showAppointFragment with at least one order expands the first card
         * and collapses the rest, then clears the flag.
         */
        private boolean showOrdersTheFirstTime = false;
        private Date currentSelectedDate = null;
        private AppointmentAction fragmentInPaying = null;
        private String previousLoginUserName = "";
        /**
         * Layout heights captured the first time each expand combination is seen; 0 means unknown,
         * and until then changes are applied without animation.
         */
        private float totalMaxHeightOnTopExpanded = 0.0F;
        private float totalMaxHeightOnBottomExpanded = 0.0F;
        private float totalMinHeight = 0.0F;

        private ChargeManMainActivity.MapDisplayStatus getMapDisplayStatus() {
            return this.mapDisplayStatus;
        }

        /**
         * Refetches data for the current state: orders and map, the selected station, or the map
         * alone. The paying state refetches nothing.
         */
        public void reloadRestService() {
            switch (this.mapDisplayStatus) {
                case ShowOrders:
                    ChargeManMainActivity.this.refreshOrders(this.mapDisplayStatus);
                    break;
                case ShowPopupWindow:
                    ChargeManMainActivity.this.refreshPopupWindow(this.mapDisplayStatus, this.popupDisplayStatus);
                    break;
                case OnlyShowMap:
                    ChargeManMainActivity.this.refreshMap(this.mapDisplayStatus);
                    break;
                case ShowOrderInPaying:
            }

        }

        private void initViewVariables(Activity context) {
            this.l_maskimage = (RelativeLayout) context.findViewById(R.id.maskimage);
            this.l_topmenu = (RelativeLayout) context.findViewById(R.id.topmenu);
            this.l_map_fragment_bottom_layout = (LinearLayout) context.findViewById(R.id.map_fragment_bottom_layout);
            this.l_map_fragment_appointment_layout = (LinearLayout) context.findViewById(R.id.map_fragment_appointment_layout);
            this.l_map_fragment_bottom_layout.setOnClickListener(ChargeManMainActivity.this.nButtonClicked);
            this.l_map_fragment_appointment_layout.setOnClickListener(ChargeManMainActivity.this.nButtonClicked);
            this.l_card_Layout[0] = (LinearLayout) context.findViewById(R.id.card_Layout_zero);
            this.l_card_Layout[1] = (LinearLayout) context.findViewById(R.id.card_Layout_one);
            this.l_card_Layout[2] = (LinearLayout) context.findViewById(R.id.card_Layout_two);
        }

        /**
         * Tracks the smallest and largest bottom-layout height. A zero reading resets the minimum,
         * which the next reading then replaces: with min 300, a reading of 0 gives 0, and a later
         * 500 gives 500.
         */
        private void calculateMinMax() {
            this.currentFragmentHeight = this.l_map_fragment_bottom_layout.getHeight();
            this.currentFragmentHeight2 = this.l_map_fragment_bottom_layout.getMeasuredHeight();
            if (this.currentFragmentHeightMax > 0.0F) {
                if (this.currentFragmentHeightMax < this.currentFragmentHeight) {
                    this.currentFragmentHeightMax = this.currentFragmentHeight;
                }
            } else {
                this.currentFragmentHeightMax = this.currentFragmentHeight;
            }

            if (this.currentFragmentHeightMin > 0.0F) {
                if (this.currentFragmentHeightMin > this.currentFragmentHeight) {
                    this.currentFragmentHeightMin = this.currentFragmentHeight;
                }
            } else {
                this.currentFragmentHeightMin = this.currentFragmentHeight;
            }

            Log.i(TAG, "Height:" + this.currentFragmentHeight + "," + this.currentFragmentHeight2 + ",Min:" + this.currentFragmentHeightMin + ",Max:" + this.currentFragmentHeightMax);
        }

        /**
         * The popup takes priority over orders. A logged-in user without a popup sees orders
         * unless paying, and a logged-out user without a popup gets the bare map, even from the
         * paying state.
         */
        private void switchMapDisplayStatus() {
            if (ChargeManMainActivity.this.isLoggedIn) {
                if (ChargeManMainActivity.this.isMapPopupped) {
                    this.mapDisplayStatus = ChargeManMainActivity.MapDisplayStatus.ShowPopupWindow;
                } else if (this.mapDisplayStatus != ChargeManMainActivity.MapDisplayStatus.ShowOrderInPaying) {
                    this.mapDisplayStatus = ChargeManMainActivity.MapDisplayStatus.ShowOrders;
                }
            } else if (ChargeManMainActivity.this.isMapPopupped) {
                this.mapDisplayStatus = ChargeManMainActivity.MapDisplayStatus.ShowPopupWindow;
            } else {
                this.mapDisplayStatus = ChargeManMainActivity.MapDisplayStatus.OnlyShowMap;
            }

        }

        /**
         * Shows the top menu only when both cards are collapsed; otherwise it shows the mask and
         * runs the matching expand animation.
         */
        private void displayPopup(int visible) {
            switch (this.popupDisplayStatus) {
                case ShowZhanCollapsedZhuangCollapsed:
                    this.l_topmenu.setVisibility(View.VISIBLE);
                    this.l_maskimage.setVisibility(View.GONE);
                    this.AnimationOnBothCollapsed(visible);
                    break;
                case ShowZhanExpandedZhuangCollapsed:
                    this.l_topmenu.setVisibility(View.GONE);
                    this.l_maskimage.setVisibility(View.VISIBLE);
                    this.AnimationOnTopExpandBottomCollapse(visible);
                    break;
                case ShowZhanCollapsedZhuangExpanded:
                    this.l_topmenu.setVisibility(View.GONE);
                    this.l_maskimage.setVisibility(View.VISIBLE);
                    this.AnimationOnTopCollapseBottomExpand(visible);
            }

        }

        /**
         * Shows the first count card layouts and hides the rest of the three.
         */
        private void showAppointFragment(int count) {
            Log.e(TAG, "showAppointFragment count:" + count + ", First time: " + this.showOrdersTheFirstTime);
            boolean isFirstTime = this.showOrdersTheFirstTime;
            if (count > 0) {
                this.showOrdersTheFirstTime = false;
            }

            int i;
            for (i = 0; i < count; ++i) {
                if (isFirstTime) {
                    if (i == 0) {
                        ChargeManMainActivity.this.appAction[i].expand(false);
                        Log.i(TAG, "Expand Appointment[" + i + "]");
                    } else {
                        ChargeManMainActivity.this.appAction[i].collapse(false);
                        Log.i(TAG, "Collpase Appointment[" + i + "]");
                    }
                }

                this.l_card_Layout[i].setVisibility(View.VISIBLE);
            }

            for (i = count; i < 3; ++i) {
                this.l_card_Layout[i].setVisibility(View.GONE);
            }

        }

        /**
         * Works out the state, then applies visibility for it. previousMapDisplayStatus is updated
         * last so that the animation code called in between still sees the old state.
         */
        private void display() {
            int visible = this.l_map_fragment_bottom_layout.getVisibility();
            this.calculateMinMax();
            this.switchMapDisplayStatus();
            switch (this.mapDisplayStatus) {
                case ShowOrders:
                    // On entering ShowOrders the cards shown are based on the current list, which
                    // is then cleared; the next order reply fills it again.
                    if (this.previousMapDisplayStatus != ChargeManMainActivity.MapDisplayStatus.ShowOrders) {
                        this.showOrdersTheFirstTime = true;
                        this.showAppointFragment(ChargeManMainActivity.this.list.size());
                        ChargeManMainActivity.this.list.clear();
                    }

                    this.l_topmenu.setVisibility(View.VISIBLE);
                    this.l_maskimage.setVisibility(View.GONE);
                    this.l_map_fragment_appointment_layout.setVisibility(View.VISIBLE);
                    this.l_map_fragment_bottom_layout.setVisibility(View.GONE);
                    break;
                case ShowPopupWindow:
                    this.l_map_fragment_appointment_layout.setVisibility(View.GONE);
                    this.l_map_fragment_bottom_layout.setVisibility(View.VISIBLE);
                    this.displayPopup(visible);
                    break;
                case OnlyShowMap:
                    this.l_topmenu.setVisibility(View.VISIBLE);
                    this.l_maskimage.setVisibility(View.GONE);
                    this.l_map_fragment_appointment_layout.setVisibility(View.GONE);
                    this.l_map_fragment_bottom_layout.setVisibility(View.GONE);
                    break;
                case ShowOrderInPaying:
                    this.l_topmenu.setVisibility(View.GONE);
                    this.l_maskimage.setVisibility(View.VISIBLE);
                    this.l_map_fragment_appointment_layout.setVisibility(View.VISIBLE);
                    this.l_map_fragment_bottom_layout.setVisibility(View.GONE);
            }

            this.previousMapDisplayStatus = this.mapDisplayStatus;
        }

        private Date getCurrentSelectedDate() {
            return this.currentSelectedDate;
        }

        private void setCurrentSelectedDate(Date currentSelectedDate) {
            this.currentSelectedDate = currentSelectedDate;
        }

        /**
         * Opening resets the popup to both cards collapsed. Closing deselects the station and
         * forgets the chosen date, so the next station starts from today.
         */
        private void changePopupWindowStatus(boolean popup) {
            ChargeManMainActivity.this.isMapPopupped = popup;
            if (ChargeManMainActivity.this.isMapPopupped) {
                this.popupDisplayStatus = PopupDisplayStatus.ShowZhanCollapsedZhuangCollapsed;
            } else {
                ChargeManMainActivity.this.onSelectChongDianZhan(null);
                this.currentSelectedDate = null;
            }

            this.display();
        }

        /**
         * Takes effect only while the popup is open. Both flags true is logged and leaves the
         * state as it was.
         */
        private void changeExpandStatus(boolean expandChongDianZhan, boolean expandChongDianZhuang) {
            if (ChargeManMainActivity.this.isMapPopupped) {
                if (expandChongDianZhan) {
                    if (expandChongDianZhuang) {
                        Log.e(TAG, "Error Status");
                    } else {
                        this.popupDisplayStatus = PopupDisplayStatus.ShowZhanExpandedZhuangCollapsed;
                    }
                } else if (expandChongDianZhuang) {
                    this.popupDisplayStatus = PopupDisplayStatus.ShowZhanCollapsedZhuangExpanded;
                } else {
                    this.popupDisplayStatus = PopupDisplayStatus.ShowZhanCollapsedZhuangCollapsed;
                }
            }

            this.display();
        }

        /**
         * Cycle: both collapsed or station expanded go to stakes expanded, and stakes expanded
         * goes to station expanded.
         */
        private void toggleExpandStatus() {
            switch (this.popupDisplayStatus) {
                case ShowZhanCollapsedZhuangCollapsed:
                    this.popupDisplayStatus = PopupDisplayStatus.ShowZhanCollapsedZhuangExpanded;
                    break;
                case ShowZhanExpandedZhuangCollapsed:
                    this.popupDisplayStatus = PopupDisplayStatus.ShowZhanCollapsedZhuangExpanded;
                    break;
                case ShowZhanCollapsedZhuangExpanded:
                    this.popupDisplayStatus = PopupDisplayStatus.ShowZhanExpandedZhuangCollapsed;
            }

            this.display();
        }

        /**
         * Puts the given card into its payment view, expanded and alone; the other cards collapse
         * and their layouts hide. display keeps this state only while logged in with no popup.
         */
        private void changeToOrderInPayingStatus(AppointmentAction fragmentAction) {
            this.fragmentInPaying = fragmentAction;
            this.mapDisplayStatus = ChargeManMainActivity.MapDisplayStatus.ShowOrderInPaying;

            for (int i = 0; i < 3; ++i) {
                if (ChargeManMainActivity.this.appAction[i] == fragmentAction) {
                    ChargeManMainActivity.this.appAction[i].paymentAction();
                    ChargeManMainActivity.this.appAction[i].expand(false);
                    this.l_card_Layout[i].setVisibility(View.VISIBLE);
                } else {
                    ChargeManMainActivity.this.appAction[i].collapse(false);
                    this.l_card_Layout[i].setVisibility(View.GONE);
                }
            }

            this.display();
        }

        /**
         * Leaves payment for the order list and fetches orders. If the user is logged out, display
         * turns this into OnlyShowMap.
         */
        private void changeFromCancelPayment() {
            this.mapDisplayStatus = ChargeManMainActivity.MapDisplayStatus.ShowOrders;
            this.display();
            ChargeManMainActivity.this.getOrderList();
        }

        /**
         * A new user name resets to the order list and clears the old cards. Either way the login
         * flag is updated and the screen redrawn, and orders are refetched if the resulting state
         * shows them.
         */
        private void changeLoginStatus(String strUserName, boolean loggedIn) {
            if (!this.previousLoginUserName.equals(strUserName)) {
                Log.i(TAG, "Login Status Prev:" + this.previousLoginUserName + ",New:" + strUserName);
                this.previousLoginUserName = strUserName;
                ChargeManMainActivity.this.isLoggedIn = loggedIn;
                this.changeFromCancelPayment();
                this.clearLoginData();
                this.display();
            } else {
                Log.i(TAG, "Login Status Not change:" + strUserName);
                ChargeManMainActivity.this.isLoggedIn = loggedIn;
                this.display();
            }

            ChargeManMainActivity.this.refreshAppointment(this.mapDisplayStatus, ChargeManMainActivity.OrderRefreshType.Resumed);
        }

        private void clearLoginData() {
            ChargeManMainActivity.this.list.clear();
            this.showOrdersTheFirstTime = true;
            this.showAppointFragment(ChargeManMainActivity.this.list.size());
        }

        /**
         * Fraction of its own height the bottom layout slides down when collapsing. Example:
         * height 800, minimum 300 and a collapsed stake card of 100 give (800 - 350) / 800 =
         * 0.5625.
         */
        private float calculateRatio2() {
            float tcollapse = ChargeManMainActivity.this.contentAction.getCollapsedHeight();
            float texpand = ChargeManMainActivity.this.contentAction.getExpandedHeight();
            float bcollapse = ChargeManMainActivity.this.chargeAction.getCollapsedHeight();
            float bexpand = ChargeManMainActivity.this.chargeAction.getExpandedHeight();
            int theight = ChargeManMainActivity.this.contentAction.getCurrentHeight();
            int bheight = ChargeManMainActivity.this.chargeAction.getCurrentHeight();
            int height = this.l_map_fragment_bottom_layout.getHeight();
            float toValue = this.totalMinHeight + bcollapse / 2.0F;
            float ratio = (height - toValue) / height;
            Log.i("[Animation]", "Top [E/C]" + texpand + "/" + tcollapse + ", Bottom [E/C]" + bexpand + "/" + bcollapse + ", Ratio:" + ratio + ", " + theight + "+" + bheight + "=" + height);
            return ratio;
        }

        /**
         * Same fraction toward a recorded height. Example: height 900 and a recorded 600 give
         * 0.333.
         */
        private float calculateRatio3(float totalMaxHeight) {
            float tcollapse = ChargeManMainActivity.this.contentAction.getCollapsedHeight();
            float texpand = ChargeManMainActivity.this.contentAction.getExpandedHeight();
            float bcollapse = ChargeManMainActivity.this.chargeAction.getCollapsedHeight();
            float bexpand = ChargeManMainActivity.this.chargeAction.getExpandedHeight();
            int theight = ChargeManMainActivity.this.contentAction.getCurrentHeight();
            int bheight = ChargeManMainActivity.this.chargeAction.getCurrentHeight();
            int height = this.l_map_fragment_bottom_layout.getHeight();
            float toValue = totalMaxHeight;
            float ratio = (height - toValue) / height;
            Log.i("[Animation]", "Top [E/C]" + texpand + "/" + tcollapse + ", Bottom [E/C]" + bexpand + "/" + bcollapse + ", Ratio:" + ratio + ", " + theight + "+" + bheight + "=" + height);
            return ratio;
        }

        /**
         * Minimum over maximum height when both are known and differ, for example 300 / 600 = 0.5;
         * otherwise a fixed default.
         */
        private float calculateRatio() {
            float ratio = 0.4387755F;
            if (this.currentFragmentHeightMin > 0.0F && this.currentFragmentHeightMax > 0.0F && this.currentFragmentHeightMax > this.currentFragmentHeightMin) {
                ratio = this.currentFragmentHeightMin / this.currentFragmentHeightMax;
            }

            Log.i(TAG, "ratio:" + ratio);
            return ratio;
        }

        /**
         * Expands the station card and collapses the stakes at once, with the mask shown, unless
         * that is already the case.
         */
        private void AnimationOnTopExpandBottomCollapse(int visible) {
            boolean tExpanded = ChargeManMainActivity.this.contentAction.isExpanded();
            boolean bCollapsed = ChargeManMainActivity.this.chargeAction.isCollapsed();
            if (tExpanded && bCollapsed) {
                Log.i("[Animation]", "[No need Animation]Top Expanded, Bottom Collapsed.");
            } else {
                Log.i("[Animation]", "Top Expanded:" + tExpanded + ", Bottom Collapsed:" + bCollapsed + ", But I don't know to animation.");
                if (ChargeManMainActivity.this.reserve == 0) {
                    this.l_maskimage.setVisibility(View.VISIBLE);
                    ChargeManMainActivity.this.contentAction.expand(false);
                    ChargeManMainActivity.this.chargeAction.collapse(false);
                } else {
                    this.l_maskimage.setVisibility(View.VISIBLE);
                    ChargeManMainActivity.this.contentAction.expand(false);
                    ChargeManMainActivity.this.chargeAction.collapse(false);
                }
            }

        }

        /**
         * The first time it is reached with the top collapsed and the stakes not expanded, the
         * current height is stored as the minimum. Without a known maximum the change is applied
         * at once; with one, the layout slides by calculateRatio3 and the change is applied when
         * the slide ends. The mask stays hidden only for scan stations.
         */
        private void AnimationOnTopCollapseBottomExpand(int visible) {
            boolean tCollapsed = ChargeManMainActivity.this.contentAction.isCollapsed();
            boolean bExpanded = ChargeManMainActivity.this.chargeAction.isExpanded();
            if (tCollapsed && bExpanded) {
                Log.i("[Animation]", "[No need Animation]Top Collapsed, Bottom Expanded.");
            } else {
                if (tCollapsed && !bExpanded && this.totalMinHeight == 0.0F) {
                    this.totalMinHeight = this.l_map_fragment_bottom_layout.getHeight();
                    Log.i("[Animation]", "Got minimum height.");
                }

                if (!tCollapsed && !bExpanded) {
                    Log.i("[Animation]", "Top Collapsed:" + tCollapsed + ", Bottom Expanded:" + bExpanded + ", But I don't know to animation.");
                    if (ChargeManMainActivity.this.reserve == 0) {
                        this.l_maskimage.setVisibility(View.GONE);
                        ChargeManMainActivity.this.contentAction.collapse(false);
                        ChargeManMainActivity.this.chargeAction.expand(false);
                    } else {
                        this.l_maskimage.setVisibility(View.VISIBLE);
                        ChargeManMainActivity.this.contentAction.collapse(false);
                        ChargeManMainActivity.this.chargeAction.expand(false);
                    }
                } else if (this.totalMaxHeightOnBottomExpanded == 0.0F) {
                    Log.i("[Animation]", "Top Collapsed:" + tCollapsed + ", Bottom Expanded:" + bExpanded + ", But I don't know the max height.");
                    if (ChargeManMainActivity.this.reserve == 0) {
                        this.l_maskimage.setVisibility(View.GONE);
                        ChargeManMainActivity.this.contentAction.collapse(false);
                        ChargeManMainActivity.this.chargeAction.expand(false);
                    } else {
                        this.l_maskimage.setVisibility(View.VISIBLE);
                        ChargeManMainActivity.this.contentAction.collapse(false);
                        ChargeManMainActivity.this.chargeAction.expand(false);
                    }
                } else {
                    Log.i("[Animation]", "Top Collapsed:" + tCollapsed + ", Bottom Expanded:" + bExpanded);
                    float ratio = this.calculateRatio3(this.totalMaxHeightOnBottomExpanded);
                    if (tCollapsed && !bExpanded) {
                        TranslateAnimation an = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, ratio);
                        an.setDuration(animationTime);
                        ChargeManMainActivity.this.chargeAction.getCollapsedHeight();
                        an.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation arg0) {
                                int height = ChargeManMainActivity.this.chargeAction.getCurrentHeight();
                                Log.i("[Animation]", "Current Height:" + height);
                                ChargeManMainActivity.this.blanktext.setHeight(0);
                            }

                            public void onAnimationRepeat(Animation arg0) {
                                int height = ChargeManMainActivity.this.chargeAction.getCurrentHeight();
                                Log.i("[Animation]", "Current Height:" + height);
                                ChargeManMainActivity.this.blanktext.setHeight(0);
                            }

                            public void onAnimationEnd(Animation arg0) {
                                int height = ChargeManMainActivity.this.chargeAction.getCurrentHeight();
                                Log.i("[Animation]", "Current Height:" + height);
                                ChargeManMainActivity.this.blanktext.setHeight(0);
                                // The slide is cleared before the fragments change height, so the
                                // layout does not stay offset.
                                StateController.this.l_map_fragment_bottom_layout.clearAnimation();
                                if (ChargeManMainActivity.this.reserve == 0) {
                                    StateController.this.l_maskimage.setVisibility(View.GONE);
                                    ChargeManMainActivity.this.contentAction.collapse(false);
                                    ChargeManMainActivity.this.chargeAction.expand(false);
                                } else {
                                    StateController.this.l_maskimage.setVisibility(View.VISIBLE);
                                    ChargeManMainActivity.this.contentAction.collapse(false);
                                    ChargeManMainActivity.this.chargeAction.expand(false);
                                }

                            }
                        });
                        this.l_map_fragment_bottom_layout.startAnimation(an);
                    }
                }
            }

        }

        /**
         * Animates only when the popup was already showing. The height of whichever card is
         * expanded is recorded once as that case's maximum. Without a known minimum both cards
         * collapse at once; otherwise the layout slides down by calculateRatio2 and collapses at
         * the end.
         */
        private void AnimationOnBothCollapsed(int visible) {
            this.calculateRatio();
            if (this.previousMapDisplayStatus == ChargeManMainActivity.MapDisplayStatus.ShowPopupWindow) {
                boolean tCollapsed = ChargeManMainActivity.this.contentAction.isCollapsed();
                boolean bCollapsed = ChargeManMainActivity.this.chargeAction.isCollapsed();
                if (tCollapsed && bCollapsed) {
                    Log.i("[Animation]", "[No need Animation]Both Collapsed.");
                } else {
                    if (tCollapsed && !bCollapsed) {
                        if (this.totalMaxHeightOnBottomExpanded == 0.0F) {
                            this.totalMaxHeightOnBottomExpanded = this.l_map_fragment_bottom_layout.getHeight();
                            Log.i("[Animation]", "Got maximum height on bottom expanded.");
                        }
                    } else if (!tCollapsed && bCollapsed && this.totalMaxHeightOnTopExpanded == 0.0F) {
                        this.totalMaxHeightOnTopExpanded = this.l_map_fragment_bottom_layout.getHeight();
                        Log.i("[Animation]", "Got maximum height on top expanded.");
                    }

                    if (this.totalMinHeight == 0.0F) {
                        Log.i("[Animation]", "Top Collapsed:" + tCollapsed + ", Bottom Collapsed:" + bCollapsed + ", But I don't know the min height.");
                        ChargeManMainActivity.this.contentAction.collapse(false);
                        ChargeManMainActivity.this.chargeAction.collapse(false);
                    } else {
                        float ratio = this.calculateRatio2();
                        TranslateAnimation an = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, ratio);
                        an.setDuration(animationTime);
                        an.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation arg0) {
                            }

                            public void onAnimationRepeat(Animation arg0) {
                            }

                            public void onAnimationEnd(Animation arg0) {
                                StateController.this.l_map_fragment_bottom_layout.clearAnimation();
                                ChargeManMainActivity.this.contentAction.collapse(false);
                                ChargeManMainActivity.this.chargeAction.collapse(false);
                            }
                        });
                        this.l_map_fragment_bottom_layout.startAnimation(an);
                    }
                }
            } else {
                ChargeManMainActivity.this.contentAction.collapse(false);
                ChargeManMainActivity.this.chargeAction.collapse(false);
            }

        }

        /**
         * Returns false after closing the popup or payment view, which happens when the top menu
         * is hidden and the mask shown; returns true when nothing was closed.
         */
        private boolean onReturnKeyPressed(Context context) {
            boolean nothingClosed = true;
            int visi = this.l_topmenu.getVisibility();
            int maskvisi = this.l_maskimage.getVisibility();
            // The first clause is always true whenever the last two are, so the test is topmenu GONE
            // and mask VISIBLE.
            if ((visi != View.VISIBLE || maskvisi != View.GONE) && visi == View.GONE && maskvisi == View.VISIBLE) {
                this.onReturnToMap(context);
                nothingClosed = false;
            }

            return nothingClosed;
        }

        /**
         * In the paying state it asks first, worded for payment or sharing depending on the card.
         * The button wired as positive only closes the dialog, and the negative one leaves the
         * paying state. In any other state the popup closes at once. It always returns true.
         */
        private boolean onReturnToMap(Context context) {
            if (this.mapDisplayStatus == ChargeManMainActivity.MapDisplayStatus.ShowOrderInPaying) {
                AlertDialog.Builder builer = new AlertDialog.Builder(context);
                builer.setTitle("取消支付");
                if (this.fragmentInPaying.getAppointment().isSharing()) {
                    builer.setMessage("您确定要取消分享吗");
                } else {
                    builer.setMessage("您确定要取消支付吗");
                }

                builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ChargeManMainActivity.this.stateController.changeFromCancelPayment();
                    }
                });
                AlertDialog dialog = builer.create();
                dialog.show();
                // Not cancelable, so only the two buttons close the dialog.
                dialog.setCancelable(false);
            } else {
                ChargeManMainActivity.this.stateController.changePopupWindowStatus(false);
            }

            return true;
        }
    }

    /**
     * The three expand combinations of the station and stake cards; both expanded cannot be
     * stored.
     */
    private enum PopupDisplayStatus {
        ShowZhanCollapsedZhuangCollapsed,
        ShowZhanExpandedZhuangCollapsed,
        ShowZhanCollapsedZhuangExpanded;
    }

    /**
     * What the area under the map shows: nothing, order cards, the station popup, or one card in
     * payment.
     */
    private enum MapDisplayStatus {
        OnlyShowMap,
        ShowOrders,
        ShowPopupWindow,
        ShowOrderInPaying;
    }

    /**
     * On a STATION_ACTION_MAP broadcast, data is reloaded for the current state: after one second
     * when the "flag" extra is true, otherwise straight away. The Handler is created in onReceive,
     * which runs on the main thread for this registration, so the delayed reload also runs there.
     */
    class BatteryReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (STATION_ACTION_MAP.equals(action)) {
                boolean flag = intent.getBooleanExtra("flag", false);
                if (flag) {
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            ChargeManMainActivity.this.stateController.reloadRestService();
                        }
                    }, 1000L);
                } else {
                    ChargeManMainActivity.this.stateController.reloadRestService();
                }
            }

        }
    }
}
