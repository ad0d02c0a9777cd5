/*
 * A Robolectric test of the launch sequence across two launches within one test. On the first run,
 * InitActivity waits roughly two seconds, starts SplashActivity and finishes. In the splash's
 * three-page pager, only a tap on the last page opens ChargeManMainActivity. A second InitActivity
 * then goes straight to the main screen, so the first pass must leave behind the state that marks
 * the guide as seen.
 */
package com.valneto.yidianzhan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.StandInServerTest;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.InitActivity;
import com.valneto.yidianzhan.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends StandInServerTest {

    /** Job 1: the first run shows the three-page guide, whose last page opens the map; later runs go straight to the map. */
    @Test
    public void firstRunShowsTheGuideLaterRunsOpenTheMap() throws Exception {
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Nothing has started at 1900 ms but something has by 2100 ms, so the launch delay lies
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(init).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, init.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_splash);
        assertEquals(3, pager.getAdapter().getCount());
        // A tap on the first page, even with a second allowed for delayed work, must not leave the
        // guide.
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Passing false jumps to the last page without animation, so a single idle is enough.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // After the jump, the pager's last child is taken as the view of the last page.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ChargeManMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // On the second launch the same two-second wait leads to the map and skips the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ChargeManMainActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }
}
