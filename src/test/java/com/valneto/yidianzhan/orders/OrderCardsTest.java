/*
 * Checks the appointment cards that show the logged-in user's active orders. A booked order shows
 * on the first card with the lower-lock button, and a start made directly on the server reaches
 * the card through the timed refresh. A cancelled order gets no card. An expired login clears the
 * stored token and opens the login screen.
 */
package com.valneto.yidianzhan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.LoginActivity;

import org.junit.Test;

/** Job 5: the logged-in user's active orders on the appointment cards, refreshed by the timer. */
public class OrderCardsTest extends OrdersTestBase {

    @Test
    public void activeOrdersShowOnCardsAndFollowTheServer() throws Exception {
        String token = logIn(newUser());
        String booked = book(token, 101, 60);
        final ChargeManMainActivity main = startMain();

        waitForCardText(main, 0, R.id.title, "准备充电中");
        View card = card(main, 0);
        assertEquals("人民广场充电站 A01", text(card, R.id.content));
        assertEquals("降地锁", text(card, R.id.arriveing));
        // One order fills only the first card; the second stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_Layout_zero).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_Layout_one).getVisibility());

        // The order starts charging elsewhere; the timer's refresh shows it on the card.
        assertEquals("0", api("PUT", "order/start", "{\"orderSeq\":\"" + booked + "\"}", token).get("status").getAsString());
        // After the refresh the title holds both the station name and the charging state, and the
        // buttons swap from lowering the lock to ending the charge.
        waitForCardText(main, 0, R.id.title, "人民广场充电站,已充电");
        assertTrue(shown(card, R.id.end_charge));
        assertFalse(shown(card, R.id.arriveing));
    }

    @Test
    public void onlyActiveOrdersGetACardEach() throws Exception {
        String token = logIn(newUser());
        String cancelled = book(token, 101, 180);
        // The cancelled booking must not get a card.
        api("PUT", "order/cancel", "{\"orderSeq\":\"" + cancelled + "\"}", token);
        charge(token, "YDZ-0301");
        book(token, 102, 180);
        final ChargeManMainActivity main = startMain();

        // The booking sits on the first card and the running charge on the second; the third card
        // stays hidden.
        waitForCardText(main, 1, R.id.title, "新天地充电站,已充电");
        assertEquals("准备充电中", text(card(main, 0), R.id.title));
        assertEquals("人民广场充电站 A02", text(card(main, 0), R.id.content));
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_Layout_one).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_Layout_two).getVisibility());
    }

    @Test
    public void expiredLoginClearsTheTokenAndOpensLogin() throws Exception {
        String token = logIn(newUser());
        // Logging out on the server makes the saved token invalid before the screen starts.
        api("PUT", "user/logout", null, token);
        ChargeManMainActivity main = startMain();

        assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        // The token is stored as an empty string rather than removed; a removed key would return
        // the null default and fail this check.
        assertEquals("", main.getSharedPreferences("userinfo", 0).getString("token", null));
        assertEquals(View.GONE, main.findViewById(R.id.card_Layout_zero).getVisibility());
    }
}
