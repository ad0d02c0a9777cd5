/*
 * Checks the message centre with no server, on plain Robolectric unlike the other account tests.
 * The list's three day groups open already expanded. The two radio tabs swap which one is drawn
 * white on a marked background.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.MyMessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the message centre (expanded day groups, two tabs). */
@RunWith(RobolectricTestRunner.class)
public class MyMessageCenterTest {

    @Test
    public void theGroupsAreExpandedAndTheTabsSwitch() {
        MyMessageCenter a = Robolectric.buildActivity(MyMessageCenter.class, new Intent()).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandListview);
        // The group count comes straight from the adapter; every group must be open once the
        // screen is set up.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(list.isGroupExpanded(i));
        }
        // 12 list rows with 3 group headers means 9 messages in all.
        assertEquals("groups and their messages", 12, list.getCount());
        assertEquals("今天", list.getExpandableListAdapter().getGroup(0));
        // getChild(2, 2) is the third message of the third group.
        assertEquals("第三条", list.getExpandableListAdapter().getChild(2, 2));

        RadioButton notices = (RadioButton) a.findViewById(R.id.message_tongzhi);
        RadioButton events = (RadioButton) a.findViewById(R.id.message_huodong);
        int white = a.getResources().getColor(R.color.white);
        int black = a.getResources().getColor(R.color.black);
        // The chosen tab turns white with a background drawable, and the other turns black with
        // none; clicking back shows the switch works both ways.
        events.performClick();
        assertEquals(white, events.getCurrentTextColor());
        assertNotNull("the chosen tab is marked", events.getBackground());
        assertEquals(black, notices.getCurrentTextColor());
        assertNull(notices.getBackground());
        notices.performClick();
        assertEquals(white, notices.getCurrentTextColor());
        assertNotNull("the chosen tab is marked", notices.getBackground());
        assertEquals(black, events.getCurrentTextColor());
        assertNull(events.getBackground());
    }
}
