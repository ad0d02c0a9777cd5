package com.valneto.yidianzhan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.valneto.common.imap.IMapPOI;
import com.valneto.common.imap.IMapPOILayer;
import com.valneto.isv.chargeman.app.domain.QueryStationResultBean;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.LoginActivity;
import com.valneto.yidianzhan.activities.MyMenuActivity;
import com.valneto.yidianzhan.db.dao.ChongdianzhanDao;
import com.valneto.yidianzhan.fragments.HorizontalChargingFragment;
import com.valneto.yidianzhan.orders.OrdersTestBase;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends MainTestBase {

    /** Job 2: the stations from station/list are kept in SQLite and shown as markers with their stake counts. */
    @Test
    public void stationsShowAsMarkersWithStakeCounts() throws Exception {
        ChargeManMainActivity main = startMain();
        IMapPOILayer layer = layer(main);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < layer.getPointCount(); i++) {
            IMapPOI poi = layer.getPoint(i);
            assertNotNull(poi.getMarker());
            shown.add(poi.getName() + " " + ((QueryStationResultBean) poi.getUserData()).getStakeCount());
        }
        assertTrue(shown.toString(), shown.contains("人民广场充电站 3") && shown.contains("南京东路充电站 2")
                && shown.contains("新天地充电站 2"));
        assertEquals(3, new ChongdianzhanDao(main).getModeList("", main).size());
        // My location from the location service, with its popup.
        assertEquals(31.2290, map(main).getCurrentLocation().getLatitude(), 1e-9);
        assertEquals("查找最近的充电站", popupText(main));

        // Closed, the screen gets no more fixes.
        controller.pause().stop().destroy();
        System.setProperty("stub.location", "31.3000,121.5000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        placeMe();
        assertEquals(31.2290, (Double) ReflectionHelpers.getField(main, "lat"), 1e-9);
    }

    /** Logged in, a later start sends the kept update time; the server sends nothing new and the map comes from SQLite. */
    @Test
    public void aLaterStartShowsTheKeptStations() throws Exception {
        logIn(USER);
        startMain();
        ChargeManMainActivity again = startMain();
        assertEquals(USER, new ChongdianzhanDao(again).getModeList(USER, again).get(0).getAuthId());
        assertEquals(3, ((QueryStationResultBean) poi(again, "人民广场充电站").getUserData()).getStakeCount());
    }

    /** Job 3: a reservation station shows its card, counts, recommendation and today's free slots. */
    @Test
    public void tappingAReservationStationShowsItsCardAndTimetable() throws Exception {
        final ChargeManMainActivity main = startMain();
        tapMarker(main, "人民广场充电站");
        waitFor("free slots and the recommendation", new Callable<Boolean>() {
            public Boolean call() {
                return blocks(main).size() == 3 && text(main, R.id.tuijianmincheng).length() > 0;
            }
        });
        assertEquals("人民广场充电站", popupText(main));
        assertEquals("人民广场充电站", text(main, R.id.chongdianzhanmingcheng));
        assertEquals("上海市黄浦区人民大道120号", text(main, R.id.chongdianzhandizhi));
        assertEquals("1.0km", text(main, R.id.chongdianzhanjuli));
        assertEquals("充电费1.2元/度（停车费向停车场缴纳）", text(main, R.id.chongdianzhuangfeiyong));
        assertEquals("×3", text(main, R.id.chongdianzhuangshuliang));
        assertEquals("×2", text(main, R.id.acnum));
        assertEquals("×1", text(main, R.id.dcnum));
        assertEquals("A01", text(main, R.id.tuijianmincheng));
        assertTrue(text(main, R.id.tuijianshijian).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.charging_fragment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zxing_fragment).getVisibility());

        // A tap on the card opens the timetable, a second tap the station details (over the mask);
        // a swipe down closes both, a swipe up opens the timetable again.
        View card = main.getFragmentManager().findFragmentById(R.id.topContentfragment).getView();
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.topHorizontalScrollView_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_fragment_topcontent).getVisibility());
        assertEquals("SH0001-01", text(main.findViewById(R.id.chargelistitemfragment0), R.id.toptext));
        assertEquals("SH0001-03", text(main.findViewById(R.id.chargelistitemfragment2), R.id.toptext));
        assertEquals(View.VISIBLE, main.findViewById(R.id.chargelistitemfragment0).findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.chargelistitemfragment3).getVisibility());
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.topHorizontalScrollView_ll).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fragment_topcontent).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.maskimage).getVisibility());
        swipe(card, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, main.findViewById(R.id.maskimage).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_fragment_topcontent).getVisibility());
        swipe(card, -200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topHorizontalScrollView_ll).getVisibility());
    }

    /** The timetable starts at the day's earliest free time, and a day with nothing free shows no blocks. */
    @Test
    public void timetableShowsEachDaysFreeTimesFromTheEarliest() throws Exception {
        final ChargeManMainActivity main = startMain();
        String tomorrow = new SimpleDateFormat("yyyyMMdd").format(tomorrow());
        book(otherDriver(), 103, tomorrow + "010000", tomorrow + "030000");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        String day3 = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        String day4 = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        String token = otherDriver();
        for (int carport = 101; carport <= 103; carport++) {
            book(token, carport, day3 + "000000", day4 + "000000");
        }
        openTimetable(main, false);
        main.findViewById(R.id.day_3).performClick();
        waitFor("no free slots", new Callable<Boolean>() {
            public Boolean call() {
                return blocks(main).isEmpty();
            }
        });
        // Tomorrow: the last stake is free only before 01:00 and after 03:00; the day still starts at 00:00.
        main.findViewById(R.id.day_2).performClick();
        waitFor("tomorrow's slots", new Callable<Boolean>() {
            public Boolean call() {
                return blocks(main).size() == 4;
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.hour0).getVisibility());

        // Closed (返回) and opened again, the card starts on today, and day 3 can be chosen again.
        main.findViewById(R.id.returntomap).performClick();
        OrdersTestBase.openStation(main, 31.2317, 121.4752);
        waitFor("today marked", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) main.findViewById(R.id.day_1)).getCurrentTextColor() == main.getResources().getColor(R.color.white);
            }
        });
        main.getFragmentManager().findFragmentById(R.id.topContentfragment).getView().performClick();
        main.findViewById(R.id.day_3).performClick();
        waitFor("day 3 again", new Callable<Boolean>() {
            public Boolean call() {
                return blocks(main).isEmpty();
            }
        });

        // Left right after the timetable took a new size, before its delayed relayout runs.
        ((HorizontalChargingFragment) main.getFragmentManager().findFragmentById(R.id.charging_fragment)).onSizeChange(600, 400);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Job 3: a scan-to-charge station shows the scan panel instead of the timetable. */
    @Test
    public void aScanStationShowsTheScanPanel() throws Exception {
        final ChargeManMainActivity main = startMain();
        tapMarker(main, "南京东路充电站");
        waitFor("idle counts", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.acnum).equals("×1");
            }
        });
        assertEquals("×2", text(main, R.id.chongdianzhuangshuliang));
        assertEquals("×1", text(main, R.id.dcnum));
        assertEquals("", text(main, R.id.tuijianmincheng));
        assertEquals(View.VISIBLE, main.findViewById(R.id.zxing_fragment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.charging_fragment).getVisibility());
        // A tap on the empty map closes the card.
        tapMap(main, 31.2200, 121.4900);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.map_fragment_bottom_layout).getVisibility());
    }

    /** Job 10: my-location popup selects the nearest station with its route; mapmode re-centres; reload2 reloads. */
    @Test
    public void nearestStationRecentreAndReload() throws Exception {
        final ChargeManMainActivity main = startMain();
        tapMarker(main, "南京东路充电站");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南京东路充电站", popupText(main));
        assertEquals(31.2365, mapView(main).getMap().getMapStatus().target.latitude, 1e-9);
        // A tap on my-location marker brings back its popup; a tap on that selects the nearest station.
        tapMap(main, 31.2290, 121.4650);
        assertEquals("查找最近的充电站", popupText(main));
        mapView(main).getChildAt(0).findViewById(R.id.popmessage).performClick();
        waitFor("nearest station's card", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.chongdianzhuangshuliang).equals("×3");
            }
        });
        assertEquals("人民广场充电站", text(main, R.id.chongdianzhanmingcheng));
        assertEquals(0, map(main).getDrivingRoute());
        main.findViewById(R.id.mapmode).performClick();
        assertEquals(31.2290, mapView(main).getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(14f, mapView(main).getMap().getMapStatus().zoom, 0f);

        // Another driver takes a stake of the open station; reload2 shows one idle stake fewer.
        String token = otherDriverCharges("YDZ-0103");
        main.findViewById(R.id.reload2).performClick();
        waitFor("reloaded counts", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.chongdianzhuangshuliang).equals("×2");
            }
        });
        assertEquals("×0", text(main, R.id.dcnum));
        otherDriverEnds(token);
    }

    /** Job 11: the menu button opens Login or MyMenu by login state; Settings' logout broadcast reloads the screen. */
    @Test
    public void menuFollowsLoginStateAndLogoutReloads() throws Exception {
        final ChargeManMainActivity main = startMain();
        main.findViewById(R.id.btn_menu).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ChargeManMainActivity", next.getStringExtra("activity"));

        logIn(USER);
        controller.pause().resume();
        main.findViewById(R.id.btn_menu).performClick();
        assertEquals(MyMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapMarker(main, "南京东路充电站");
        waitFor("idle counts", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.chongdianzhuangshuliang).equals("×2");
            }
        });
        String token = otherDriverCharges("YDZ-0202");
        // What SettingActivity.log_out does: clear the login and tell the main screen.
        main.getSharedPreferences("userinfo", 0).edit().clear().commit();
        main.sendBroadcast(new Intent(ChargeManMainActivity.STATION_ACTION_MAP).putExtra("flag", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor("reloaded counts", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.chongdianzhuangshuliang).equals("×1");
            }
        });
        otherDriverEnds(token);
    }

    static String popupText(ChargeManMainActivity main) {
        MapView view = mapView(main);
        assertEquals(1, view.getChildCount());
        return text(view.getChildAt(0), R.id.popmessage);
    }
}
