/*
 * Follows the path from the "my" menu into the account screen and then to recharge. It checks the
 * figures shown for the logged-in test user, that the recharge screen takes an amount from the
 * input dialog, and that it unfolds its extra payment options. Each screen is built from the
 * intent its predecessor started, so extras pass along as they do in the app.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChongMZhiActivity;
import com.valneto.yidianzhan.activities.MyAccountAvtivity;
import com.valneto.yidianzhan.activities.MyMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: my account (balance, points, totals) and the recharge screen. */
public class MyAccountTest extends AccountServerTest {

    @Test
    public void theAccountShowsTheBalanceAndTheRechargeScreenTakesAnAmount() throws Exception {
        logIn(USER);
        MyMenuActivity menu = Robolectric.buildActivity(MyMenuActivity.class, new Intent()).setup().get();
        // The menu showing the balance 100 is awaited before the account row is tapped.
        waitForText(menu, R.id.energy_text, "100");
        menu.findViewById(R.id.my_account_layout).performClick();
        MyAccountAvtivity account = Robolectric.buildActivity(MyAccountAvtivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // For the test user the account screen shows balance 100 and 120 points, zero in both
        // totals and 0张 coupons.
        assertEquals("100", text(account, R.id.m_jifen));
        assertEquals("120", text(account, R.id.point));
        assertEquals("0", text(account, R.id.tv_left));
        assertEquals("0", text(account, R.id.tv_right));
        assertEquals("0张", text(account, R.id.tv_youhuijuan));

        account.findViewById(R.id.chong_btn).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ChongMZhiActivity.class.getName(), next.getComponent().getClassName());
        ChongMZhiActivity recharge = Robolectric.buildActivity(ChongMZhiActivity.class, next).setup().get();
        // The recharge screen, built from the account screen's intent, shows the same balance of
        // 100.
        assertEquals("100", text(recharge, R.id.m_zhi));
        recharge.findViewById(R.id.chong_m_tv_layout).performClick();
        // typeInDialog fills the amount dialog and presses OK, after which the amount field reads
        // 50.
        typeInDialog("50");
        assertEquals("50", text(recharge, R.id.chong_m_tv));

        // At first only the first payment option is visible; the "more" row reveals the other two
        // and hides itself.
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.chong_alipay_layout).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.chong_weixin_layout).getVisibility());
        recharge.findViewById(R.id.chong_more_layout).performClick();
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.chong_weixin_layout).getVisibility());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.chong_bank_layout).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.chong_more_layout).getVisibility());
    }
}
