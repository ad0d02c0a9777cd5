/*
 * Drives orders through the buttons on the appointment cards and checks each step three ways: the
 * card's text, the toast, and the order status on the server. The full run books an order, lowers
 * the lock, starts and ends charging, pays from the wallet and shares. Other cases check which
 * card receives the lock result when two orders exist, the same check after a restart, the cancel
 * dialog, and a payment refused for a short balance. Every card action opens a dialog first, so
 * confirm() is called after each tap.
 */
package com.valneto.yidianzhan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 6: lower the lock, start, end, pay from the wallet and share, from the order card. */
public class CardActionsTest extends OrdersTestBase {

    static void confirm() {
        // Takes the newest dialog, so it must be called right after the tap that opens it.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookedOrderRunsThroughLockStartEndPayAndShare() throws Exception {
        String token = logIn(USER);
        String seq = book(token, 103, 10);
        final ChargeManMainActivity main = startMain();
        waitForCardText(main, 0, R.id.title, "准备充电中");

        // The user looks at the reservation station on the map, then back at the cards.
        openStation(main, 31.2317, 121.4752);
        // This point matches no marker, so the tap lands off every marker; the card must still
        // show the order afterwards.
        tapMap(main, 31.30, 121.60);
        waitForCardText(main, 0, R.id.title, "准备充电中");

        card(main, 0).findViewById(R.id.arriveing).performClick();
        confirm();
        waitForToast("操作成功！");

        // The card view is fetched once and used for the rest of the test, which relies on the
        // card fragment keeping the same view through refreshes.
        final View card = card(main, 0);
        waitFor("start button", new Callable<Boolean>() {
            public Boolean call() {
                return shown(card, R.id.start_charge);
            }
        });
        assertEquals("开始充电", text(card, R.id.start_charge));
        card.findViewById(R.id.start_charge).performClick();
        confirm();
        waitForCardText(main, 0, R.id.title, "已充电");
        // The server must report status 3 once charging has started.
        assertEquals(3, orderStatus(token, seq));

        // Waits one real second so that the charge lasts that long before it is ended and its
        // amount is checked.
        Thread.sleep(1000);
        card.findViewById(R.id.end_charge).performClick();
        confirm();
        waitForToast("结束充电成功");
        waitForCardText(main, 0, R.id.title, "充电完成");
        assertEquals(4, orderStatus(token, seq));

        card.findViewById(R.id.btn_payment).performClick();
        // The payment sheet is a PopupWindow, not a dialog, so it is read from the application's
        // latest popup.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.btn_pay_jiekou_pay).performClick();
        // Runs queued main-thread work so the dialog opened by the pay tap exists before confirm()
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm();
        waitForToast("支付成功");
        assertEquals(6, orderStatus(token, seq));
        double paid = order(token, seq).get("amount").getAsDouble();
        assertTrue(paid > 0);
        // The wallet must drop by exactly the paid amount from a starting balance of 100; for
        // example, paying 12.5 leaves 87.5.
        assertEquals(100 - paid, api("GET", "user/info", null, token).getAsJsonObject("data").get("amount").getAsDouble(), 0.001);

        // Paid: the card offers sharing, which opens a send chooser and returns to the order list.
        assertTrue(shown(card, R.id.share_layout));
        card.findViewById(R.id.sharebutton).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The charge total is divided by 1000 to give the figure in the share text; for example,
        // 2500 becomes 2.5, printed as "2.5".
        float kwh = order(token, seq).get("chargeTotal").getAsFloat() / 1000f;
        assertEquals("我刚刚用驿电站充了" + kwh + "度电，你也来用一用。", send.getStringExtra(Intent.EXTRA_TEXT));
        waitFor("paid order gone from the cards", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.card_Layout_zero).getVisibility() == View.GONE;
            }
        });
    }

    /** With two bookings at the station, the lock result reaches the card whose lock was lowered. */
    @Test
    public void theLockResultLandsOnTheCardOfTheStakeQueried() throws Exception {
        String token = logIn(newUser());
        book(token, 101, 10);
        // Two bookings at the same station fill two cards, and the card order is not fixed.
        book(token, 102, 180);
        final ChargeManMainActivity main = startMain();
        waitForCardText(main, 1, R.id.title, "准备充电中");
        openStation(main, 31.2317, 121.4752);
        tapMap(main, 31.30, 121.60);
        waitForCardText(main, 1, R.id.title, "准备充电中");
        // Finds the card for stake A01 from the end of its content text; the other card is then 1
        // - a01.
        final int a01 = text(card(main, 0), R.id.content).endsWith("A01") ? 0 : 1;

        card(main, a01).findViewById(R.id.arriveing).performClick();
        confirm();
        waitForToast("操作成功！");
        waitFor("start button", new Callable<Boolean>() {
            public Boolean call() {
                return shown(card(main, 0), R.id.start_charge) || shown(card(main, 1), R.id.start_charge);
            }
        });
        // The start button must appear on the card whose lock was lowered and not on the other
        // card.
        assertTrue("start on A01's card", shown(card(main, a01), R.id.start_charge));
        assertFalse("no start on A02's card", shown(card(main, 1 - a01), R.id.start_charge));
    }

    /** Started again, before any station is tapped, the lock is queried for the order's own station. */
    @Test
    public void afterARestartTheLockResultStillReachesTheCard() throws Exception {
        String token = logIn(newUser());
        String seq = book(token, 103, 300);
        openStation(startMain(), 31.2317, 121.4752);
        // Closing here stops the first screen and empties the started list, so the @After run only
        // has the second screen left to stop.
        closeMain();
        final ChargeManMainActivity main = startMain();
        // No station is tapped on the new screen before the lock is lowered.
        waitForCardText(main, 0, R.id.title, "准备充电中");

        card(main, 0).findViewById(R.id.arriveing).performClick();
        confirm();
        waitForToast("操作成功！");
        waitFor("start button", new Callable<Boolean>() {
            public Boolean call() {
                return shown(card(main, 0), R.id.start_charge);
            }
        });
        api("PUT", "order/cancel", "{\"orderSeq\":\"" + seq + "\"}", token);
    }

    @Test
    public void cancelAsksFirstAndDecliningKeepsTheOrder() throws Exception {
        String token = logIn(newUser());
        String seq = book(token, 101, 120);
        final ChargeManMainActivity main = startMain();
        waitForCardText(main, 0, R.id.title, "准备充电中");

        card(main, 0).findViewById(R.id.cancle_text).performClick();
        AlertDialog dialog = latestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("人民广场充电站 A01"));
        // The positive button is labelled 取消 and only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so any request the button might start is finished before
        // the status check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, orderStatus(token, seq));

        card(main, 0).findViewById(R.id.cancle_text).performClick();
        // The negative button is the one that cancels, after which the server reports status 0.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("cancelled order gone from the cards", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.card_Layout_zero).getVisibility() == View.GONE;
            }
        });
        assertEquals(0, orderStatus(token, seq));
    }

    @Test
    public void walletPaymentWithShortBalanceIsRefused() throws Exception {
        String token = logIn(newUser());
        // A new user with a finished, unpaid charge on this stake and, as the balance check below
        // shows, a balance of 0.0.
        String seq = unpaid(token, "YDZ-0201");
        final ChargeManMainActivity main = startMain();
        waitForCardText(main, 0, R.id.title, "充电完成");

        card(main, 0).findViewById(R.id.btn_payment).performClick();
        final View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sheet must show the same amount as the card.
        assertEquals(text(card(main, 0), R.id.payYuan), text(sheet, R.id.payYuan_pay));
        // The balance loads after the sheet opens, so the test polls for it.
        waitFor("balance shown", new Callable<Boolean>() {
            public Boolean call() {
                return text(sheet, R.id.residue_ebi).equals("剩余能量球：0.0");
            }
        });
        sheet.findViewById(R.id.btn_pay_jiekou_pay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm();
        waitForToast("余额不足，请先充值");
        // The refused payment leaves status 4 and keeps the pay button on the card.
        assertEquals(4, orderStatus(token, seq));
        assertTrue(shown(card(main, 0), R.id.btn_payment));
    }
}
