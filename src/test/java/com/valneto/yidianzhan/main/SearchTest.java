/*
 * Checks that the search screen lists the stations nearest first, narrows the list as text is
 * typed, highlights the matching part of each row, and sends the chosen station back to the main
 * screen. The test starts the main screen, opens search through its button, drives the search
 * activity directly, then hands its result back to the main screen and checks the station card and
 * the map centre. The rows helper has to lay the list out before any row exists to read.
 */
package com.valneto.yidianzhan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends MainTestBase {

    /**
     * Job 8: the search lists the stations by distance, filters as one types (typing back to nothing
     * restores every station), and the pick is selected on the map.
     */
    @Test
    public void searchListsFiltersAndSelectsAStation() throws Exception {
        final ChargeManMainActivity main = startMain();
        main.findViewById(R.id.searchbutton).performClick();
        // The same intent is used again later, as the request that the search result answers.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The distances are measured from the location the base class sets before the tests, so
        // the order and the kilometres depend on that location.
        assertEquals("[人民广场充电站 1.0km, 新天地充电站 1.2km, 南京东路充电站 1.7km]", rows(search).toString());

        EditText input = (EditText) search.findViewById(R.id.editText1);
        // This text matches only the second station's address, so the filter must search addresses
        // as well as names.
        input.setText("马当路");
        assertEquals("[新天地充电站 1.2km]", rows(search).toString());
        assertEquals("马当路", highlighted(search, 0, R.id.charger_address));
        input.setText("xyz");
        assertEquals(0, rows(search).size());
        // Clearing the text must bring back all three stations, not leave the last filtered list.
        input.setText("");
        assertEquals(3, rows(search).size());
        // A match in both name and address marks both.
        input.setText("南京");
        assertEquals("[南京东路充电站 1.7km]", rows(search).toString());
        assertEquals("南京", highlighted(search, 0, R.id.charger_name));
        assertEquals("南京", highlighted(search, 0, R.id.charger_address));

        ListView list = (ListView) search.findViewById(R.id.list);
        // Clicking a row should set a result and finish the search screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        // Robolectric does not hand results between activities on its own, so the result code and
        // intent are passed to the main screen by hand, matched to the original request.
        shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The station card fills in after the selection is processed, so the test polls until the
        // stake count appears.
        waitFor("the station's card", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.chongdianzhuangshuliang).equals("×2");
            }
        });
        assertEquals("南京东路充电站", text(main, R.id.chongdianzhanmingcheng));
        assertEquals(31.2365, mapView(main).getMap().getMapStatus().target.latitude, 1e-9);
    }

    /** The rows shown: name and distance. */
    static List<String> rows(SearchActivity search) {
        ListView list = (ListView) search.findViewById(R.id.list);
        // Runs the adapter updates queued by the text change before reading the list.
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView only creates row views during layout, so without measure and layout
        // getChildCount would stay 0; 800 pixels of height is enough for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.charger_name) + " " + text(row, R.id.charger_distance));
        }
        return rows;
    }

    /** The text of a row's field that is drawn in the highlight colour. */
    static String highlighted(SearchActivity search, int row, int field) {
        CharSequence text = ((TextView) ((ListView) search.findViewById(R.id.list)).getChildAt(row).findViewById(field)).getText();
        Spanned spanned = (Spanned) text;
        // Only the first colour span is read; this throws if the text has no span or is not
        // Spanned at all.
        ForegroundColorSpan span = spanned.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        return text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
    }
}
