/*
 * Checks the navigation button on the station card: the sheet it opens starts Baidu Map with the
 * station as destination, or shows a toast when the chosen map app is missing. Before each test,
 * starting an activity is limited to those the package manager can resolve. This lets a registered
 * Baidu Map activity start while an app that was never registered fails.
 */
package com.valneto.yidianzhan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.PopupWindow;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the station card's navigation button opens the gotoapp sheet. */
public class NavigationTest extends OrdersTestBase {

    @Before
    public void onlyInstalledAppsStart() {
        // With activity checking on, an intent that no registered activity resolves fails to
        // start, so the app's not-installed branch runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Opens the main screen, taps station 1 and its card's navigation button; returns the sheet. */
    static PopupWindow openSheet(ChargeManMainActivity main) throws Exception {
        openStation(main, 31.2317, 121.4752);
        // The navigation button must show a sheet, and the test fails here if the newest popup is
        // not showing.
        main.findViewById(R.id.baidunav).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void baiduMapNavigatesToTheStationAndCancelCloses() throws Exception {
        // Registers an activity with a view filter for the baidumap scheme, so the navigation
        // intent resolves and starts.
        ComponentName baidu = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Navi");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(baidu);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(baidu, filter);

        ChargeManMainActivity main = startMain();
        PopupWindow sheet = openSheet(main);
        sheet.getContentView().findViewById(R.id.tv_baidu).performClick();
        Intent nav = shadowOf(main).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        // The navigation link must carry the station's latitude and longitude as the destination.
        assertTrue(nav.getDataString(), nav.getDataString().contains("destination=latlng:31.2317,121.4752"));

        sheet.getContentView().findViewById(R.id.tv_cancle).performClick();
        // The cancel entry must close the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aMissingMapAppIsReported() throws Exception {
        ChargeManMainActivity main = startMain();
        PopupWindow sheet = openSheet(main);
        sheet.getContentView().findViewById(R.id.tv_gaode).performClick();
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
    }
}
