/*
 * Opens the dev screens that each host one fragment and checks what they contain. open builds a
 * screen and advances the main looper clock by 200 ms, so the time-select ruler's delayed
 * positioning has run before any check. The first test moves the end time along the ruler in
 * 15-minute steps until the six-hour limit, where a toast appears and the whole range shifts
 * instead. The second test checks that the mid and bottom screens hold their fragments and that
 * the top and order screens hold only a title.
 */
package com.valneto.yidianzhan.devscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valneto.common.imap.CalibrateHorizontalScrollView;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.fragments.BottomFragment;
import com.valneto.yidianzhan.fragments.MidFragment;
import com.valneto.yidianzhan.fragments.TimeSelectFragment;
import com.valneto.yidianzhan.tests.TestBottomFragmentActivity;
import com.valneto.yidianzhan.tests.TestMidFragmentActivity;
import com.valneto.yidianzhan.tests.TestOrderFragmentActivity;
import com.valneto.yidianzhan.tests.TestTimeSelectActivity;
import com.valneto.yidianzhan.tests.TestTopFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens that each host one fragment: time select (with its limits), top, mid, bottom, order. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTestScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // The time-select ruler takes its start position 100 ms after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return a;
    }

    @Test
    public void timeSelectEndMovesIn15MinuteStepsUpToSixHours() {
        TestTimeSelectActivity a = open(TestTimeSelectActivity.class);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.timeselectfragment) instanceof TimeSelectFragment);
        EditText start = (EditText) a.findViewById(R.id.start);
        EditText stop = (EditText) a.findViewById(R.id.stop);
        CalibrateHorizontalScrollView ruler = (CalibrateHorizontalScrollView) a.findViewById(R.id.bottomHorizontalScrollView);
        // Only the time suffix is checked, so the date part of the field may be anything.
        assertTrue(start.getText().toString().endsWith(" 00:00"));
        assertTrue(stop.getText().toString().endsWith(" 00:15"));

        // Focus the end field and drag the ruler left one step (15 px) at a time.
        stop.requestFocus();
        // Scrolling 15 px left moves the end time by one 15-minute step, from 00:15 to 00:30.
        ruler.scrollBy(-15, 0);
        assertTrue(stop.getText().toString().endsWith(" 00:30"));
        // 22 more steps add 330 minutes, so 00:30 becomes 06:00, exactly six hours after the 00:00
        // start, and no toast appears yet.
        for (int i = 0; i < 22; i++) {
            ruler.scrollBy(-15, 0);
        }
        assertTrue(stop.getText().toString().endsWith(" 06:00"));
        assertNull(ShadowToast.getLatestToast());

        // Past six hours the whole range moves on instead.
        ruler.scrollBy(-15, 0);
        assertEquals("您的预约时间超过最长预约时间，系统自动为您变更为最长预约时间", ShadowToast.getTextOfLatestToast());
        assertTrue(start.getText().toString().endsWith(" 00:15"));
        assertTrue(stop.getText().toString().endsWith(" 06:15"));
    }

    @Test
    public void fragmentTestScreensHoldTheirFragmentOrStayPlain() {
        assertTrue(open(TestMidFragmentActivity.class).getFragmentManager()
                .findFragmentById(R.id.midfragment) instanceof MidFragment);
        assertTrue(open(TestBottomFragmentActivity.class).getFragmentManager()
                .findFragmentById(R.id.botfragment) instanceof BottomFragment);
        // No top or order fragment class exists: these screens show only their title.
        for (Class<? extends Activity> plain : new Class[] {TestTopFragmentActivity.class, TestOrderFragmentActivity.class}) {
            Activity a = open(plain);
            ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
            // The content view's first child is the layout root, and a single child means only the
            // title is present.
            assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());
            assertTrue(a.getFragmentManager().getFragments().isEmpty());
        }
    }
}
