/*
 * Checks the "my" menu in two cases. With a login, it fills in the user's name, the balance, and
 * the running-order count passed in its intent, and each row starts its screen. Without a login,
 * it sends the user to the login screen and closes. opens clicks a row and compares the class of
 * the next started activity.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.LoginActivity;
import com.valneto.yidianzhan.activities.MyAccountAvtivity;
import com.valneto.yidianzhan.activities.MyInfoActivity;
import com.valneto.yidianzhan.activities.MyMenuActivity;
import com.valneto.yidianzhan.activities.MyMessageCenter;
import com.valneto.yidianzhan.activities.MyRecordActivity;
import com.valneto.yidianzhan.activities.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: the "my" menu (user/info) and where its rows lead. */
public class MyMenuTest extends AccountServerTest {

    private static void opens(MyMenuActivity menu, int row, Class<?> screen) {
        // Each click's started activity is read at once, and the started intents are taken in
        // turn, so the rows can be checked one after another.
        menu.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuShowsTheUserInfoAndItsRowsOpenTheScreens() throws Exception {
        logIn(USER);
        MyMenuActivity menu = Robolectric.buildActivity(MyMenuActivity.class,
                new Intent().putExtra("orderCount", 2)).setup().get();
        // Waiting on the display name ensures the user info has arrived before the balance is
        // read.
        waitForText(menu, R.id.displayname, "测试用户");
        assertEquals("100", text(menu, R.id.energy_text));
        assertEquals("2个进行中", text(menu, R.id.charge_count));

        opens(menu, R.id.my_account_layout, MyAccountAvtivity.class);
        // The account name text leads to the profile, while the account layout row opens the
        // account screen.
        opens(menu, R.id.my_account_text, MyInfoActivity.class);
        opens(menu, R.id.charge_record_layout, MyRecordActivity.class);
        opens(menu, R.id.my_message_layout, MyMessageCenter.class);
        opens(menu, R.id.setting_layout, SettingActivity.class);

        // The WeChat row reaches the billing stand-in, where WeChat pay is not available.
        menu.findViewById(R.id.paying_layout).performClick();
        // The expected toast is the literal text "false".
        waitForToast("false");
    }

    @Test
    public void withoutALoginTheMenuOpensLogin() throws Exception {
        MyMenuActivity menu = Robolectric.buildActivity(MyMenuActivity.class, new Intent()).setup().get();
        // With no saved login, the menu starts LoginActivity, names itself in the activity extra,
        // and finishes.
        Intent next = waitForStarted(menu);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MyMenuActivity", next.getStringExtra("activity"));
        assertTrue(menu.isFinishing());
    }
}
