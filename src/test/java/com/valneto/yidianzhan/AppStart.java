/*
 * Drives the app through its launch path under Robolectric. It resolves the launcher intent,
 * builds each activity from the intent the previous one started, and asserts the chain
 * InitActivity → SplashActivity → ChargeManMainActivity. On the main screen it waits for the
 * station markers loaded from the server the base class starts. It then prints every visible text
 * plus each marker's name and stake count, and renders the window to a PNG. Each step runs pending
 * main-thread work with idle, idleFor or waitFor before checking which activity started.
 */
package com.valneto.yidianzhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneto.common.imap.IMapFragment;
import com.valneto.common.imap.IMapPOI;
import com.valneto.common.imap.IMapPOILayer;
import com.valneto.isv.chargeman.app.domain.QueryStationResultBean;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.InitActivity;
import com.valneto.yidianzhan.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the app from the manifest's launcher intent, followed to the main screen.
 * Prints what the main screen shows and writes target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StandInServerTest {

    @Test
    public void startFromLauncherToMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());

        Activity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // Advances the main looper's clock by two seconds, so work posted with delays up to that
        // runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent it returns, so each started activity is read
        // once.
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        // The guide: swipe to the last page and tap it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) splash.findViewById(R.id.vp_splash);
        // Jumps to page index 2 without smooth scrolling; idle then runs the pending work so the
        // page views exist.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the pager's last child view, then gives one second of looper time for the
        // activity it starts.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChargeManMainActivity.class.getName(), next.getComponent().getClassName());

        final ChargeManMainActivity main =
                Robolectric.buildActivity(ChargeManMainActivity.class, next).setup().get();
        // The stations come from the stand-in server; wait until their markers are on the map.
        final IMapPOILayer layer = ((IMapFragment) main.getFragmentManager().findFragmentById(R.id.mapfragment)).findLayer(0);
        // Polls for up to 15 seconds, because the stations arrive over the network: the layer must
        // have points, and its last point must have a marker.
        waitFor("station markers", new Callable<Boolean>() {
            public Boolean call() {
                return layer.getPointCount() > 0 && layer.getPoint(layer.getPointCount() - 1).getMarker() != null;
            }
        });
        View root = main.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        // Each point's user data is cast to QueryStationResultBean, so a point carrying other data
        // would throw ClassCastException.
        for (int i = 0; i < layer.getPointCount(); i++) {
            IMapPOI poi = layer.getPoint(i);
            shown.append("\n  marker: ").append(poi.getName()).append(", ")
                    .append(((QueryStationResultBean) poi.getUserData()).getStakeCount()).append(" stakes");
        }
        System.out.println("Main screen shows:" + shown);
        writePng(root, new File("target/app-start.png"));
    }

    /**
     * Depth-first walk that appends each non-empty TextView text on its own line; a view that is
     * not VISIBLE is skipped along with its whole subtree.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Lays the window out at a fixed 1080 × 1920 px, replacing the size the activity had, and
     * draws it into an ARGB_8888 bitmap saved as PNG; the quality 100 has no effect for lossless
     * PNG.
     */
    static void writePng(View root, File file) throws Exception {
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
