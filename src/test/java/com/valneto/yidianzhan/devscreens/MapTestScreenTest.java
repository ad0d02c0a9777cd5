/*
 * Drives the map dev screen with its six test points. Before each test, the screen's location is
 * set through the "stub.location" system property. The test then builds the activity and looks up
 * the map fragment, its first POI layer and its MapView. Helpers convert coordinates to screen
 * points, tap just above a point, find the popup (the MapView's Button child) and click the
 * screen's buttons. Each of these helpers idles the main looper so the map's posted work has run
 * before the next check. The tests cover markers and popups, the modify, remove and add buttons,
 * and route planning.
 */
package com.valneto.yidianzhan.devscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.valneto.common.imap.IMapFragment;
import com.valneto.common.imap.IMapPOILayer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.tests.TestIMapFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TestIMapFragmentActivity: the POI layer of six test points, the popup, the buttons and the route. */
@RunWith(RobolectricTestRunner.class)
public class MapTestScreenTest {
    /**
     * This is the toast shown when route planning finds nothing.
     */
    private static final String NO_ROUTE = "抱歉，未找到结果";

    private TestIMapFragmentActivity a;
    private IMapFragment map;
    private IMapPOILayer layer;
    private MapView view;

    @Before
    public void open() {
        // My location north-west of test1, the nearest test point.
        System.setProperty("stub.location", "31.22,121.585");
        a = Robolectric.buildActivity(TestIMapFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestIMapFragmentActivity.class)).setup().get();
        // Idling here runs the work the map posted during setup, so the fragment, layer and view
        // are ready for the lookups below.
        idle();
        map = (IMapFragment) a.getFragmentManager().findFragmentById(R.id.mapfragment);
        layer = map.findLayer(0);
        view = (MapView) map.getView();
    }

    @After
    public void defaultLocation() {
        System.clearProperty("stub.location");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Point screenPoint(double lat, double lng) {
        return view.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
    }

    /** A finger tap just above the point (inside a marker standing on it). */
    private void tap(double lat, double lng) {
        Point p = screenPoint(lat, lng);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same time and spot make a tap, not a drag or long press. Tapping 5 px
        // above the point lands inside a marker that stands on it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        idle();
    }

    /**
     * Returns the first Button child of the MapView, or null when no popup is shown.
     */
    private Button shownPopup() {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof Button) {
                return (Button) view.getChildAt(i);
            }
        }
        return null;
    }

    private void click(int button) {
        a.findViewById(button).performClick();
        idle();
    }

    @Test
    public void testPointsOnTheMapATapShowsNameAndPopup() {
        assertEquals(6, layer.getPointCount());
        for (int i = 0; i < 6; i++) {
            assertNotNull(layer.getPoint(i).getName(), layer.getPoint(i).getMarker());
        }
        // My location came in, and its popup is shown there.
        assertEquals(31.22, map.getCurrentLocation().getLatitude(), 1e-9);
        Point me = screenPoint(31.22, 121.585);
        assertEquals("快点我啊", shownPopup().getText().toString());
        // The popup's bottom edge sits on the point's screen y, so the popup stands above the
        // location.
        assertEquals(me.y, shownPopup().getBottom());

        tap(31.211607, 121.59824);
        assertEquals("test1", ShadowToast.getTextOfLatestToast());
        Point test1 = screenPoint(31.211607, 121.59824);
        assertEquals(test1.y, shownPopup().getBottom());
        // The popup must be centred over test1 to within 1 px, which allows for integer rounding
        // of the midpoint.
        assertTrue(Math.abs(test1.x - (shownPopup().getLeft() + shownPopup().getRight()) / 2) <= 1);

        // A tap on the bare map hides it.
        tap(31.18, 121.62);
        assertNull(shownPopup());
    }

    @Test
    public void modifyRemoveAddAndRemoveAllButtons() {
        click(R.id.modifybutton);
        // Modify changes the icons of test1 and test2, and test1 still has a marker afterwards.
        assertEquals(R.drawable.icon_marka, layer.findPOI("test1").getIcon());
        assertEquals(R.drawable.icon_markb, layer.findPOI("test2").getIcon());
        assertNotNull(layer.findPOI("test1").getMarker());

        click(R.id.removebutton);
        assertNull(layer.findPOI("test1"));
        assertEquals(5, layer.getPointCount());
        // Earlier toasts are cleared so that the null check below reflects only this tap.
        ShadowToast.reset();
        tap(31.211607, 121.59824);
        assertNull(ShadowToast.getLatestToast());
        // Removing again once test1 is gone leaves the count at 5.
        click(R.id.removebutton);
        assertEquals(5, layer.getPointCount());

        click(R.id.addbutton);
        // Adding puts all six points back on top of the five remaining: 5 + 6 = 11.
        assertEquals(11, layer.getPointCount());
        assertNotNull(layer.findPOI("test1").getMarker());

        click(R.id.removeallbutton);
        assertEquals(0, layer.getPointCount());
    }

    @Test
    public void routeButtonPlansToTheNearestPointOrSaysNoResult() {
        // Before any planning, the route getter returns -1; after a successful plan it returns 0.
        assertEquals(-1, map.getDrivingRoute());
        click(R.id.addmultibutton);
        assertEquals(0, map.getDrivingRoute());
        assertTrue(!NO_ROUTE.equals(ShadowToast.getTextOfLatestToast()));
        // Its end marker now stands on test1, over the point's own marker.
        ShadowToast.reset();
        tap(31.211607, 121.59824);
        assertNull(ShadowToast.getLatestToast());

        // With no points left there is nothing to route to.
        click(R.id.removeallbutton);
        // With the layer empty, planning returns -1 and shows the no-result toast.
        click(R.id.addmultibutton);
        assertEquals(-1, map.getDrivingRoute());
        assertEquals(NO_ROUTE, ShadowToast.getTextOfLatestToast());
    }
}
