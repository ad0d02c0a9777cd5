/*
 * Drives the charge-record screen, which loads the user's orders from the server into a local
 * SQLite table and shows them in a pull-to-refresh list. Each test creates orders through the
 * server helpers book, unpaid and charge, then calls open with the expected row count. Rows are
 * found by order number with row, which scrolls each position into view because only visible rows
 * have views. Changes from row buttons are awaited with waitForTitle, since a reload can reorder
 * the list. freshDatabase clears the order helper's singleton before each test, and again before
 * the second user in the payment test.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.valneto.isv.chargeman.app.domain.QueryOrderResultBean;
import com.valneto.stubserver.StubServer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.CommentActivity;
import com.valneto.yidianzhan.activities.MyRecordActivity;
import com.valneto.yidianzhan.adapter.CusListView;
import com.valneto.yidianzhan.db.OrderListHelper;
import com.valneto.yidianzhan.db.dao.ChongdianzhanDao;
import com.valneto.yidianzhan.orders.OrdersTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Job 8: charge records (order/list into SQLite, tabs, paging, row actions, pay, rate). */
public class MyRecordTest extends AccountServerTest {

    /**
     * The screen under test and its list are set by open and read by every helper below.
     */
    private MyRecordActivity activity;
    private CusListView list;

    @Before
    public void freshDatabase() {
        // The order table helper is a process-wide singleton; each test has a new app and database.
        ReflectionHelpers.setStaticField(OrderListHelper.class, "instance", null);
    }

    // ---- the screen ----

    private void open(final int rows) throws Exception {
        activity = Robolectric.buildActivity(MyRecordActivity.class, new Intent()).setup().get();
        list = (CusListView) activity.findViewById(R.id.record_listview);
        // Tests proceed only once the expected number of order rows has loaded.
        waitForRows(rows);
    }

    private void waitForRows(final int rows) throws Exception {
        // With 3 orders the adapter reports 5 items, so count minus 2 gives 3.
        waitFor(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - 2 == rows; // less the refresh header and load-more footer
            }
        });
    }

    /** The row showing an order, scrolled into view. */
    private View row(String orderSeq) {
        // Positions 1 to count-2 skip the header at 0 and the footer at the end.
        for (int p = 1; p < list.getCount() - 1; p++) {
            // setSelection scrolls the position into view, and settle lets layout run so its child
            // view exists.
            list.setSelection(p);
            settle();
            // Children are indexed from the first visible row; for example, position 7 with first
            // visible 4 is child 3.
            View v = list.getChildAt(p - list.getFirstVisiblePosition());
            // The row's rd_order_time view holds the order number that is matched here.
            if (v != null && orderSeq.equals(text(v, R.id.rd_order_time))) {
                return v;
            }
        }
        // Throwing AssertionError lets waitForTitle count a missing row as not ready yet.
        throw new AssertionError("no row for " + orderSeq);
    }

    private String title(String orderSeq) {
        return text(row(orderSeq), R.id.rd_bommtm_title);
    }

    private void waitForTitle(final String orderSeq, final String title) throws Exception {
        // Retries until the order's row shows title, so the check survives a reload that moves
        // rows.
        waitFor(orderSeq + " " + title, new Callable<Boolean>() {
            public Boolean call() {
                try {
                    return title.equals(title(orderSeq));
                } catch (AssertionError reorderedDuringTheScan) {
                    return false; // a reload sorts the changed order first, maybe past the scan
                }
            }
        });
    }

    private void drag(float fromY, float toY) {
        // A drag is made as a down at fromY, ten moves 300 ms apart, and an up 6 s after the down,
        // which is 3 s after the last move.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Steps are linear: from 0 to 500, move i lands at 50 times i.
            float y = fromY + (toY - fromY) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, x, toY, 0));
        settle();
    }

    /** Runs posted work and the next frames (layout after a scroll or a data change). */
    private static void settle() {
        // The looper clock moves on 50 ms, so delayed posts due within that span also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // ---- tests ----

    @Test
    public void theListShowsTheOrdersTheUnpaidTabAndARowExpands() throws Exception {
        String token = logIn(newUser());
        // Three orders are created: a booking at station 101, an unpaid charge on YDZ-0201 and a
        // running charge on YDZ-0301.
        String booked = book(token, 101, 60);
        String unpaid = unpaid(token, "YDZ-0201");
        String charging = charge(token, "YDZ-0301");
        // The user has opened the booking's station on the main screen, which keeps its stakes.
        final ActivityController<ChargeManMainActivity> main = Robolectric.buildActivity(ChargeManMainActivity.class).setup();
        // Opening the station makes the main screen store its stakes locally; the wait checks that
        // a name for 101 is stored.
        OrdersTestBase.openStation(main.get(), 31.2317, 121.4752);
        waitFor("the station's stakes kept", new Callable<Boolean>() {
            public Boolean call() {
                return new ChongdianzhanDao(main.get()).getChongdianzhanName("101") != null;
            }
        });
        main.pause().stop().destroy();
        open(3);
        // The booked row's station name matches the station opened on the main screen.
        assertEquals("人民广场充电站", text(row(booked), R.id.rd_station));
        assertEquals("预约成功", title(booked));
        assertEquals("未支付", title(unpaid));
        assertEquals("充电中...", title(charging));
        String paid = text(row(unpaid), R.id.rd_money);
        // The unpaid amount is kept to compare against the unpaid tab and must not read 0.00.
        assertNotEquals("0.00", paid);

        // Tapping all_layout toggles the row's details; row is looked up again after settle
        // because the list may redraw it.
        row(booked).findViewById(R.id.all_layout).performClick();
        settle();
        assertEquals(View.VISIBLE, row(booked).findViewById(R.id.order_detials).getVisibility());
        row(booked).findViewById(R.id.all_layout).performClick();
        settle();
        assertEquals(View.GONE, row(booked).findViewById(R.id.order_detials).getVisibility());

        // The unpaid tab narrows the list to the one unpaid order, and the activity's all_layout
        // brings back all three.
        activity.findViewById(R.id.non_payment_layout).performClick();
        waitForRows(1);
        assertEquals("未支付", title(unpaid));
        assertEquals("the unpaid tab shows the same amount", paid, text(row(unpaid), R.id.rd_money));
        activity.findViewById(R.id.all_layout).performClick();
        waitForRows(3);
    }

    @Test
    public void moreOrdersLoadAtTheEndAndPullingDownRefreshes() throws Exception {
        String token = logIn(newUser());
        String oldest = book(token, 102, 60);
        // The first booking is cancelled, then ten more are booked and cancelled, making 11 orders
        // of which the first page shows 10.
        api("PUT", "order/cancel", "{\"orderSeq\":\"" + oldest + "\"}", token);
        for (int i = 0; i < 10; i++) {
            api("PUT", "order/cancel", "{\"orderSeq\":\"" + book(token, 102, 60) + "\"}", token);
        }
        open(10);

        // Scrolled near the end, a drag that comes to rest at the bottom loads the next page,
        // giving 11 rows; the added row is the oldest order.
        list.setSelection(list.getCount() - 2);
        settle();
        drag(list.getHeight() - 10, 10); // a scroll that comes to rest at the end of the list
        waitForRows(11);
        assertEquals("订单取消", title(oldest));

        // This booking exists on the server but reaches the list only on a refresh.
        String fresh = book(token, 102, 180);
        // Up to 15 drags bring the first visible position to 0, where the pull-down header is.
        for (int i = 0; i < 15 && list.getFirstVisiblePosition() > 0; i++) {
            drag(5, list.getHeight() - 5); // back up to the top of the list
        }
        ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is kept so it can be restored after the offline pull.
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network, the pull shows the network toast and the header label returns to
        // 下拉刷新.
        shadowOf(net).setActiveNetworkInfo(null);
        drag(5, list.getHeight() * 2); // pulled down while offline: the header closes again
        waitForToast("网络不给力，请检查网络");
        assertEquals("下拉刷新", text(activity, R.id.head_tipsTextView));
        shadowOf(net).setActiveNetworkInfo(online);
        // Back online, a pull past the list height refreshes, and the new booking appears as the
        // 12th row.
        drag(5, list.getHeight() * 2); // pull down to refresh
        waitForRows(12);
        assertEquals("预约成功", title(fresh));
    }

    @Test
    public void aBookingIsCancelledAndChargingIsEndedFromTheRows() throws Exception {
        String token = logIn(newUser());
        String booked = book(token, 101, 300);
        String charging = charge(token, "YDZ-0202");
        open(2);
        // The booked row's button cancels the order, and its title changes once the list reloads.
        row(booked).findViewById(R.id.btn_text).performClick();
        waitForTitle(booked, "订单取消");

        assertEquals("结束充电", text(row(charging), R.id.btn_text));
        // The charging row's button reads 结束充电 and ends the charge, which leaves the order unpaid.
        row(charging).findViewById(R.id.btn_text).performClick();
        waitForTitle(charging, "未支付");
        // On the server the cancelled booking has status 0 and the ended charge status 4.
        assertEquals(0, orderStatus(token, booked));
        assertEquals(4, orderStatus(token, charging));

        // The cancelled order drawn into the unpaid row's recycled view keeps none of its money or action.
        int cancelled = list.getPositionForView(row(booked));
        // getView draws the cancelled order into the charging row's view; its money text, button
        // label and click listener must all be reset.
        View recycled = list.getAdapter().getView(cancelled, row(charging), list);
        assertEquals("", text(recycled, R.id.rd_money));
        assertEquals("查看", text(recycled, R.id.btn_text));
        assertFalse(recycled.findViewById(R.id.btn_text).hasOnClickListeners());
    }

    @Test
    public void aFinishedRowShowsItsHoursAndAChargeWithoutPlannedStartIsDrawn() throws Exception {
        String phone = newUser();
        String token = logIn(phone);
        String finished = unpaid(token, "YDZ-0201"); // charged about a second
        // Paying with payType 1 moves the short charge from unpaid to finished.
        assertEquals("0", status(api("PUT", "order/pay", "{\"orderSeq\":\"" + finished + "\",\"payType\":1}", token)));
        // A charge started without a booking, as the service endpoint's order list stores it: no planned start.
        QueryOrderResultBean walkIn = new QueryOrderResultBean();
        // This order goes straight into the local table with status 3 and a real start time but no
        // planned start, skipping the server.
        walkIn.setOrderSeq("YD-WALKIN");
        walkIn.setOrderStatus(3);
        walkIn.setStakeSeq(201);
        walkIn.setRealStartTime("20261217100000");
        ArrayList<QueryOrderResultBean> stored = new ArrayList<QueryOrderResultBean>();
        stored.add(walkIn);
        // It is stored under the logged-in user's phone, so the screen lists it beside the
        // server's order.
        OrderListHelper.getInstance(RuntimeEnvironment.getApplication()).insertOrderList(phone, stored);
        open(2);
        // About one second of charging shows as 0.00 hours.
        assertEquals("您已充电0.00小时", text(row(finished), R.id.content_text));
        // An order with no planned start still gets its row and a charging title.
        assertEquals("充电中...", title("YD-WALKIN"));
    }

    private PopupWindow payFromRow(String orderSeq, final String balance) throws Exception {
        // Opens the payment popup from the row's title, waits for the balance line, presses pay
        // and confirms; the popup is returned so the caller can read its amount.
        row(orderSeq).findViewById(R.id.rd_bommtm_title).performClick();
        // The popup is the latest PopupWindow the application created.
        final PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        waitFor("the balance", new Callable<Boolean>() {
            public Boolean call() {
                return ("剩余能量球：" + balance).equals(text(pay.getContentView(), R.id.residue_ebi));
            }
        });
        pay.getContentView().findViewById(R.id.btn_pay_jiekou_pay).performClick();
        settle();
        AlertDialog confirm = latestDialog();
        // The confirm dialog must carry this message before its positive button is pressed.
        assertEquals("您是否确定点击：支付", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return pay;
    }

    @Test
    public void anUnpaidOrderIsPaidFromTheWalletAndAShortBalanceIsRefused() throws Exception {
        String token = logIn(USER);
        String seq = unpaid(token, "YDZ-0103");
        // The amount comes from the server so that the remaining balance can be worked out.
        float amount = order(token, seq).get("amount").getAsFloat();
        open(1);
        PopupWindow pay = payFromRow(seq, "100.0");
        // The popup shows the amount in the String.valueOf form of the float.
        assertEquals(String.valueOf(amount), text(pay.getContentView(), R.id.payYuan_pay));
        waitForToast("支付成功");
        waitForTitle(seq, "已完成");
        float left = api("GET", "user/info", null, token).getAsJsonObject("data").get("amount").getAsFloat();
        // The balance after paying is 100 minus the amount, within 0.001 to allow for float
        // rounding.
        assertEquals(100 - amount, left, 0.001);

        // Called again so the second user starts with a new order table.
        freshDatabase();
        String poor = logIn(newUser());
        String owed = unpaid(poor, "YDZ-0201");
        open(1);
        // A booking made after the screen opened reaches the list through the pull-down refresh,
        // giving 2 rows.
        book(poor, 103, 120);
        drag(5, list.getHeight() * 2); // pull down to refresh; the order keeps its id
        waitForRows(2);
        // This user's balance is 0.0, so the payment is refused with the short-balance toast and
        // the order stays at status 4.
        payFromRow(owed, "0.0");
        waitForToast("余额不足，请先充值");
        assertEquals(4, orderStatus(poor, owed));
    }

    @Test
    public void aFinishedOrderIsRatedAndAnEmptyCommentIsRefused() throws Exception {
        String token = logIn(newUser());
        // The first charge is ended and then paid from the wallet by orderId, leaving it finished;
        // the second stays running for the last check.
        String seq = charge(token, "YDZ-0201");
        api("PUT", "order/end", "{\"orderSeq\":\"" + seq + "\"}", token);
        long id = order(token, seq).get("orderId").getAsLong();
        assertEquals("0", status(api("POST", "wallet/innerPay", "{\"orderId\":" + id + "}", token)));
        String charging = charge(token, "YDZ-0202");
        open(2);
        assertEquals("已完成", title(seq));
        // The finished row's button opens CommentActivity with the order.
        row(seq).findViewById(R.id.btn_text).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), rate.getComponent().getClassName());

        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, rate).setup().get();
        comment.findViewById(R.id.submit_comment).performClick();
        // Submitting with no text is refused with a toast.
        waitForToast("请输入评价内容");
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("充电很快");
        ((RatingBar) comment.findViewById(R.id.comment_ratingbar)).setRating(4);
        comment.findViewById(R.id.submit_comment).performClick();
        // The comment screen finishing marks a completed submit.
        waitFor("the comment is saved", new Callable<Boolean>() {
            public Boolean call() {
                return comment.isFinishing();
            }
        });
        Object saved = null;
        // The server's static orders list is scanned by reflection for this order number; the last
        // match found is the one checked.
        for (Object o : (List<?>) ReflectionHelpers.getStaticField(StubServer.class, "orders")) {
            if (seq.equals(ReflectionHelpers.getField(o, "orderSeq"))) {
                saved = o;
            }
        }
        assertEquals("充电很快", ReflectionHelpers.getField(saved, "comment"));
        // The stored comment and score 4 must match what was entered.
        assertEquals(4, (int) (Integer) ReflectionHelpers.getField(saved, "score"));

        // Back on the records, ending a charge still refreshes its row.
        row(charging).findViewById(R.id.btn_text).performClick();
        // The row is found again through waitForTitle because a reload can reorder the list.
        waitForTitle(charging, "未支付");
    }
}
