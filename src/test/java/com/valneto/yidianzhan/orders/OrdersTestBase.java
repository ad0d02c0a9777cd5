/*
 * Gives the order tests helpers to start and stop the main screen, tap its map, and read its
 * appointment cards. Each screen started here is recorded so that closeMain, run after every test
 * or called by hand, stops all of them. tapMap finds the map's markers through reflection and
 * picks a point on the target marker's icon that no other icon covers. openStation and
 * waitForCardText both poll through waitFor, and openStation taps again on every poll.
 */
package com.valneto.yidianzhan.orders;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.StandInServerTest;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The main screen, its map and its order cards, for the order-card tests. */
public abstract class OrdersTestBase extends StandInServerTest {

    /**
     * card(i) maps index i to these fragment ids, so only 0 to 2 are valid.
     */
    static final int[] CARDS = {R.id.appointment_fragment, R.id.appointment_fragment1, R.id.appointment_fragment2};
    /**
     * Every controller startMain builds, kept so that closeMain can stop each one.
     */
    private static final List<ActivityController<ChargeManMainActivity>> started =
            new ArrayList<ActivityController<ChargeManMainActivity>>();

    /** Taps the map on the station's marker, at a point of its icon no other marker covers; off all markers when lat/lng is no station. */
    static void tapMap(Activity main, double lat, double lng) {
        MapView view = (MapView) main.getFragmentManager().findFragmentById(R.id.mapfragment).getView();
        Projection projection = view.getMap().getProjection();
        List<Rect> icons = new ArrayList<Rect>();
        Rect target = null;
        // Reads the map's private overlay list through reflection and keeps only markers with an
        // icon.
        for (Object o : (List<?>) ReflectionHelpers.getField(view.getMap(), "overlays")) {
            if (o instanceof Marker && ReflectionHelpers.getField(o, "icon") != null) {
                LatLng at = ReflectionHelpers.getField(o, "position");
                Bitmap b = ((BitmapDescriptor) ReflectionHelpers.getField(o, "icon")).getBitmap();
                Point p = projection.toScreenLocation(at);
                // The icon rectangle hangs above the marker's point, centred across it; for
                // example, a 40×60 icon at (200, 300) covers (180, 240) to (220, 300).
                Rect r = new Rect(p.x - b.getWidth() / 2, p.y - b.getHeight(), p.x - b.getWidth() / 2 + b.getWidth(), p.y);
                // A marker counts as the target when both coordinates lie within 1e-6 degrees of
                // the request.
                if (Math.abs(at.latitude - lat) < 1e-6 && Math.abs(at.longitude - lng) < 1e-6) {
                    target = r;
                } else {
                    icons.add(r);
                }
            }
        }
        // Falls back to the requested point itself when no marker matches or no free pixel is
        // found.
        Point p = projection.toScreenLocation(new LatLng(lat, lng));
        if (target != null) {
            search:
            for (int y = target.top + 1; y < target.bottom; y += 2) {
                for (int x = target.left + 1; x < target.right; x += 2) {
                    boolean free = true;
                    for (Rect r : icons) {
                        free &= !r.contains(x, y);
                    }
                    if (free) {
                        p = new Point(x, y);
                        break search;
                    }
                }
            }
        }
        long t = SystemClock.uptimeMillis();
        // Sends down and up 50 ms apart at the same point, which the map treats as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** Taps the station's marker (once the stations are on the map) until its station card shows. */
    public static void openStation(final Activity main, final double lat, final double lng) throws Exception {
        waitFor("station card", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll taps again, because the markers may not be on the map yet or an
                // earlier tap may not have opened the card.
                tapMap(main, lat, lng);
                return main.findViewById(R.id.map_fragment_bottom_layout).getVisibility() == View.VISIBLE;
            }
        });
    }

    static ChargeManMainActivity startMain() {
        ActivityController<ChargeManMainActivity> c = Robolectric.buildActivity(ChargeManMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeManMainActivity.class));
        // The controller is recorded before setup, so closeMain still reaches it if setup throws.
        started.add(c);
        return c.setup().get();
    }

    /** Stops the main screens (and their order timers) a test started. */
    @After
    public void closeMain() {
        for (ActivityController<ChargeManMainActivity> c : started) {
            // Goes through pause, stop and destroy so the screen's timed refreshes end before the
            // next test starts.
            c.pause().stop().destroy();
        }
        // Clearing the list keeps a hand call followed by the @After run from stopping the same
        // screen twice.
        started.clear();
    }

    /** The view of the i-th appointment card. */
    static View card(Activity a, int i) {
        Fragment f = a.getFragmentManager().findFragmentById(CARDS[i]);
        // Throws if the card fragment is not found.
        return f.getView();
    }

    static void waitForCardText(final Activity a, final int i, final int id, final String expected) throws Exception {
        waitFor("card " + i + " shows " + expected, new Callable<Boolean>() {
            public Boolean call() {
                // Uses contains rather than equals, so "已充电" also matches "人民广场充电站,已充电".
                return text(card(a, i), id).contains(expected);
            }
        });
    }

    static boolean shown(View root, int id) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
