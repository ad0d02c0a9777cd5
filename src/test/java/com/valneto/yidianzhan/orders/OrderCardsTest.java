package com.valneto.yidianzhan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;

import org.junit.Test;

/** Job 5: the logged-in user's active orders on the appointment cards, refreshed by the timer. */
public class OrderCardsTest extends OrdersTestBase {

    @Test
    public void activeOrdersShowOnCardsAndFollowTheServer() throws Exception {
        String token = logInNewUser();
        String booked = book(token, 101, 60);
        final ChargeManMainActivity main = startMain();

        waitForCardText(main, 0, R.id.title, "准备充电中");
        View card = card(main, 0);
        assertEquals("人民广场充电站 A01", text(card, R.id.content));
        assertEquals("降地锁", text(card, R.id.arriveing));
        assertTrue(shown(main.findViewById(R.id.card_Layout_zero), R.id.card_Layout_zero));
        assertEquals(View.GONE, main.findViewById(R.id.card_Layout_one).getVisibility());

        // The order starts charging elsewhere; the timer's refresh shows it on the card.
        assertEquals("0", api("PUT", "order/start", "{\"orderSeq\":\"" + booked + "\"}", token).get("status").getAsString());
        waitForCardText(main, 0, R.id.title, "人民广场充电站,已充电");
        assertTrue(shown(card, R.id.end_charge));
        assertFalse(shown(card, R.id.arriveing));
    }
}
