/*
 * Robolectric tests of scanning to start charging. Each test logs in a new user and starts
 * ChargeManMainActivity, then presses a button that must open the scanner. scan() checks that the
 * started intent targets MipcaActivityCapture and hands the code back as a RESULT_OK reply. Each
 * test then waits for the card title, toast or order status that the code should produce.
 */
package com.valneto.yidianzhan.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.MipcaActivityCapture;

import org.junit.Test;

/** Job 7: the scan buttons open the scanner, whose code goes to stake/scanCharging. */
public class ScanChargeTest extends OrdersTestBase {

    /** Checks the scanner was opened and hands it the scanned code back. */
    static void scan(Activity main, String code) throws Exception {
        Intent started = waitForStarted(main);
        assertEquals(MipcaActivityCapture.class.getName(), started.getComponent().getClassName());
        // receiveResult delivers this reply to the activity as the answer to the started intent,
        // as if the scanner had finished, with the code under the extra key "result".
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    @Test
    public void scanAtAScanStationStartsChargingAndShowsTheOrder() throws Exception {
        String token = logIn(newUser());
        ChargeManMainActivity main = startMain();
        openStation(main, 31.2365, 121.4801);
        assertEquals(View.VISIBLE, main.findViewById(R.id.zxing_fragment).getVisibility());
        main.findViewById(R.id.scan_zxing).performClick();
        scan(main, "YDZ-0201");

        waitForCardText(main, 0, R.id.title, "南京东路充电站,已充电");
        assertEquals(View.GONE, main.findViewById(R.id.map_fragment_bottom_layout).getVisibility());
        // After a scan at a station the latest order's status must be 3, the same value the
        // booking test expects for its order.
        assertEquals(3, latestOrder(token).get("orderStatus").getAsInt());
    }

    @Test
    public void scanFromABookedCardStartsThatBooking() throws Exception {
        String token = logIn(newUser());
        String seq = book(token, 102, 30);
        ChargeManMainActivity main = startMain();
        waitForCardText(main, 0, R.id.title, "准备充电中");

        // This uses the scan button on the booked card at index 0, not the map's scan_zxing
        // button.
        card(main, 0).findViewById(R.id.tv_smcd).performClick();
        scan(main, "YDZ-0102");
        waitForToast("操作成功！");
        waitForCardText(main, 0, R.id.title, "人民广场充电站,已充电");
        assertEquals(3, orderStatus(token, seq));
    }

    @Test
    public void unknownCodeShowsTheServersMessage() throws Exception {
        logIn(newUser());
        ChargeManMainActivity main = startMain();
        // The reload button must also open the scanner, since scan() asserts that next.
        main.findViewById(R.id.reload).performClick();
        scan(main, "NOT-A-STAKE");
        waitForToast("无效的二维码");
    }
}
