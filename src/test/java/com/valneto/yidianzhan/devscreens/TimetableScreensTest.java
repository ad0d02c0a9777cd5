/*
 * Robolectric tests that open the calendar test screen, the horizontal charging screen and the two
 * station-card screens, then inspect the block views of the grid in R.id.rootLayout. open builds
 * each screen and drains the main looper. blocks gathers the grid's direct TextView children
 * tagged with a CalendarView.Calendar, and blockWithId picks one of them by that tag's id. The
 * tests compare block texts and sizes, the toast a tapped block raises, the effect of
 * setCalendarList, scroll binding and the visibility of the day header row.
 */
package com.valneto.yidianzhan.devscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valneto.common.imap.CalendarView;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ContentTopFragmentActivity;
import com.valneto.yidianzhan.activities.HorizontalChargingActivity;
import com.valneto.yidianzhan.fragments.ContentTopFragment;
import com.valneto.yidianzhan.fragments.HorizontalChargingFragment;
import com.valneto.yidianzhan.interfaces.HorizontalChargingAction;
import com.valneto.yidianzhan.tests.TestCalendarFragmentActivity;
import com.valneto.yidianzhan.tests.TestContentTopFragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CalendarFragment's test screen and the screens with the station card and the free-slot timetable. */
@RunWith(RobolectricTestRunner.class)
public class TimetableScreensTest {

    /**
     * Builds the screen from an explicit intent for its own class, and setup runs it through
     * create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Draining the main looper runs work posted during startup, such as fragment transactions
        // and layout, before any test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The block views of a CalendarView: TextViews tagged with their CalendarView.Calendar. */
    private static List<TextView> blocks(Activity a) {
        List<TextView> blocks = new ArrayList<TextView>();
        // Only direct children of rootLayout are scanned, in child order, which is the order the
        // text assertions depend on.
        ViewGroup grid = (ViewGroup) a.findViewById(R.id.rootLayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            // Views that are not TextViews, or that carry no Calendar tag, are skipped.
            if (v instanceof TextView && v.getTag() instanceof CalendarView.Calendar) {
                blocks.add((TextView) v);
            }
        }
        return blocks;
    }

    /**
     * Returns the first block in child order whose tag id matches, or null. A caller that clicks
     * the result fails with a NullPointerException if the id is missing.
     */
    private static TextView blockWithId(Activity a, int id) {
        for (TextView block : blocks(a)) {
            if (((CalendarView.Calendar) block.getTag()).getId() == id) {
                return block;
            }
        }
        return null;
    }

    @Test
    public void calendarTestScreenShowsSevenBlocksAndATapReportsTheId() {
        TestCalendarFragmentActivity a = open(TestCalendarFragmentActivity.class);
        List<String> texts = new ArrayList<String>();
        for (TextView block : blocks(a)) {
            texts.add(block.getText().toString());
            // A nonzero width and height show that each block went through layout.
            assertTrue(block.getWidth() > 0 && block.getHeight() > 0);
        }
        assertEquals("[test1, test2, test3, test4, test5, test14, test15]", texts.toString());

        blockWithId(a, 3).performClick();
        // The toast text is the tapped block's id as a decimal string.
        assertEquals("3", ShadowToast.getTextOfLatestToast());
    }

    /** A block list handed back keeps one view per block; blocks a new list drops leave the grid. */
    @Test
    public void calendarListSetsTheBlocksShown() {
        TestCalendarFragmentActivity a = open(TestCalendarFragmentActivity.class);
        CalendarView grid = (CalendarView) a.findViewById(R.id.rootLayout);
        // Handing the grid its own list back must still leave seven views, so an existing block is
        // not given a second view.
        grid.setCalendarList(grid.getCalendarList());
        assertEquals(7, blocks(a).size());
        List<CalendarView.Calendar> first = new ArrayList<CalendarView.Calendar>();
        first.add(grid.getCalendarList().get(0));
        // A one-element list must remove the six views whose blocks were dropped.
        grid.setCalendarList(first);
        assertEquals(1, blocks(a).size());
    }

    /** The timetable grid sits in linked scroll views; plain header scroll views are bound too. */
    @Test
    public void timetableBindsPlainHeaderScrollViews() {
        HorizontalChargingActivity a = open(HorizontalChargingActivity.class);
        CalendarView grid = (CalendarView) a.findViewById(R.id.rootLayout);
        // setScroll reports true for a plain HorizontalScrollView and a plain ScrollView alike.
        assertTrue(grid.setScroll(new HorizontalScrollView(a)));
        assertTrue(grid.setScroll(new ScrollView(a)));
    }

    @Test
    public void horizontalChargingScreenReportsTheTappedBlockId() {
        HorizontalChargingActivity a = open(HorizontalChargingActivity.class);
        HorizontalChargingAction timetable =
                (HorizontalChargingAction) a.getFragmentManager().findFragmentById(R.id.charging_fragment);

        // Free slots as the main screen hands them over; each block's id is its list index.
        List<HorizontalChargingAction.Calendar> slots = new ArrayList<HorizontalChargingAction.Calendar>();
        // The loop runs for hours 9 and 13, giving two slots, 09:00–11:30 and 13:00–15:30, both in
        // column 0. The deprecated Date constructor counts the year from 1900 and the month from
        // zero.
        for (int hour = 9; hour <= 13; hour += 4) {
            HorizontalChargingAction.Calendar slot = new HorizontalChargingAction.Calendar();
            slot.setColumn(0);
            slot.setBeginTime(new Date(2024 - 1900, 0, 1, hour, 0));
            slot.setEndTime(new Date(2024 - 1900, 0, 1, hour + 2, 30));
            slots.add(slot);
        }
        timetable.setCalendar(slots);
        // Draining the looper ensures the new blocks are in the grid before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, blocks(a).size());

        // Id 1 is the second slot in list order, the 13:00 one.
        blockWithId(a, 1).performClick();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stationCardScreensHostCardAndTimetable() {
        ContentTopFragmentActivity a = open(ContentTopFragmentActivity.class);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.topContentfragment) instanceof ContentTopFragment);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.charging_fragment) instanceof HorizontalChargingFragment);
        assertNotNull(a.findViewById(R.id.chongdianzhanmingcheng));
        assertNotNull(a.findViewById(R.id.rootLayout));
        // This screen hides the timetable's day header row.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.topHorizontalScrollView_ll).getVisibility());

        // The test screen hosts the same two fragments but keeps the day header row visible.
        TestContentTopFragmentActivity t = open(TestContentTopFragmentActivity.class);
        assertTrue(t.getFragmentManager().findFragmentById(R.id.topContentfragment) instanceof ContentTopFragment);
        assertTrue(t.getFragmentManager().findFragmentById(R.id.charging_fragment) instanceof HorizontalChargingFragment);
        assertEquals(View.VISIBLE, t.findViewById(R.id.topHorizontalScrollView_ll).getVisibility());
        // Opening either screen must not raise any toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
