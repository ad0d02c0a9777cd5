package com.valneto.yidianzhan.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.valneto.common.imap.CalendarView;
import com.valneto.common.imap.IMapFragment;
import com.valneto.common.imap.IMapPOI;
import com.valneto.common.imap.IMapPOILayer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.StandInServerTest;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the main screen against the stand-in server and acts on its map as a user would. */
public abstract class MainTestBase extends StandInServerTest {

    /** My location west of the stations, so no marker lies under my-location marker or popup. */
    @BeforeClass
    public static void placeMe() {
        System.setProperty("stub.location", "31.2290,121.4650");
    }

    @AfterClass
    public static void unplaceMe() {
        System.clearProperty("stub.location");
    }

    static ActivityController<ChargeManMainActivity> controller;

    /** Opens the main screen and waits until the three station markers are on the map. */
    static ChargeManMainActivity startMain() throws Exception {
        controller = Robolectric.buildActivity(ChargeManMainActivity.class).setup();
        final ChargeManMainActivity main = controller.get();
        waitFor("station markers", new Callable<Boolean>() {
            public Boolean call() {
                IMapPOILayer layer = layer(main);
                return layer.getPointCount() == 3 && layer.getPoint(2).getMarker() != null;
            }
        });
        return main;
    }

    static IMapFragment map(ChargeManMainActivity main) {
        return (IMapFragment) main.getFragmentManager().findFragmentById(R.id.mapfragment);
    }

    static IMapPOILayer layer(ChargeManMainActivity main) {
        return map(main).findLayer(0);
    }

    static MapView mapView(ChargeManMainActivity main) {
        return (MapView) map(main).getView();
    }

    static IMapPOI poi(ChargeManMainActivity main, String name) {
        IMapPOI poi = layer(main).findPOI(name);
        assertNotNull("marker " + name, poi);
        return poi;
    }

    /** Taps the map at a point's screen location (just above the marker's bottom centre). */
    static void tapMap(ChargeManMainActivity main, double lat, double lng) {
        MapView view = mapView(main);
        Point p = view.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
    }

    static void tapMarker(ChargeManMainActivity main, String name) {
        IMapPOI poi = poi(main, name);
        tapMap(main, poi.getLatitude(), poi.getLongitude());
    }

    /** A vertical swipe (dy pixels) on a view, delivered as the finger's down and up. */
    static void swipe(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    /** Another driver: a new account, logged in on the server; returns its token. */
    static String otherDriver() throws Exception {
        return token(newUser(), PASSWORD);
    }

    /** Another driver starts charging at a stake by its QR code; returns the driver's token. */
    static String otherDriverCharges(String qrcode) throws Exception {
        String token = otherDriver();
        charge(token, qrcode);
        return token;
    }

    /** The other driver ends that charge. */
    static void otherDriverEnds(String token) throws Exception {
        api("PUT", "order/end", "{\"orderSeq\":\"" + latestOrder(token).get("orderSeq").getAsString() + "\"}", token);
    }

    static Date tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /** Selects the reservation station and opens its timetable, on tomorrow if asked. */
    static void openTimetable(final ChargeManMainActivity main, boolean tomorrow) throws Exception {
        tapMarker(main, "人民广场充电站");
        waitFor("today's slots", new Callable<Boolean>() {
            public Boolean call() {
                return blocks(main).size() >= 3;
            }
        });
        main.getFragmentManager().findFragmentById(R.id.topContentfragment).getView().performClick();
        if (tomorrow) {
            main.findViewById(R.id.day_2).performClick();
            // Tomorrow's timetable starts at 00:00 and has a block per stake.
            waitFor("tomorrow's slots", new Callable<Boolean>() {
                public Boolean call() {
                    return main.findViewById(R.id.hour0).getVisibility() == View.VISIBLE && blocks(main).size() >= 3;
                }
            });
        }
    }

    /** Taps the first free block in a stake's column and returns the intent it starts. */
    static Intent tapBlock(ChargeManMainActivity main, int column) {
        for (TextView block : blocks(main)) {
            if (((CalendarView.Calendar) block.getTag()).getColumn() == column) {
                block.performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no block in column " + column);
    }

    /** The free-slot blocks shown in the timetable. */
    static List<TextView> blocks(ChargeManMainActivity main) {
        List<TextView> list = new ArrayList<TextView>();
        ViewGroup calendar = (ViewGroup) main.findViewById(R.id.rootLayout);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View v = calendar.getChildAt(i);
            if (v.getTag() instanceof CalendarView.Calendar && v.getVisibility() == View.VISIBLE) {
                list.add((TextView) v);
            }
        }
        return list;
    }
}
