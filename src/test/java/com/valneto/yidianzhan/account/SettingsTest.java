/*
 * Drives the settings screens for a freshly registered and logged-in user. openChangePassword
 * clicks the settings entry, checks that the started intent targets ChangepasswordActivity, and
 * builds that screen from the same intent. enter fills each password row through its dialog and
 * then submits. The tests cover a successful change that is saved for the next login, two refused
 * changes, and a logout that empties preferences, closes the menu and settings screens, and sends
 * a broadcast.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valneto.charmam.utils.AESHelper;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChangepasswordActivity;
import com.valneto.yidianzhan.activities.MyMenuActivity;
import com.valneto.yidianzhan.activities.SettingActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4 and 9: Settings (version, change password, logout). */
public class SettingsTest extends AccountServerTest {

    private static ChangepasswordActivity openChangePassword() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        settings.findViewById(R.id.change_password).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangepasswordActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the captured intent, so it receives whatever the settings
        // screen put into it.
        return Robolectric.buildActivity(ChangepasswordActivity.class, next).setup().get();
    }

    /**
     * Each row's click opens a dialog, and typeInDialog must follow that click; the submit comes
     * only after all three rows are set.
     */
    private static void enter(ChangepasswordActivity a, String old, String password, String confirm) {
        a.findViewById(R.id.old_password).performClick();
        typeInDialog(old);
        a.findViewById(R.id.new_pass_layout).performClick();
        typeInDialog(password);
        a.findViewById(R.id.new_pass_layout1).performClick();
        typeInDialog(confirm);
        a.findViewById(R.id.submit_pass_btn).performClick();
    }

    @Test
    public void changingThePasswordSavesItForTheNextLogin() throws Exception {
        String phone = newUser();
        logIn(phone);
        ChangepasswordActivity a = openChangePassword();
        enter(a, PASSWORD, "abcdef", "abcdef");
        // The confirmation row's text view shows what was typed into its dialog.
        assertEquals("abcdef", text(a, R.id.new_pass_tv1));
        waitForToast("密码修改成功");
        assertTrue(a.isFinishing());
        token(phone, "abcdef");
        // The stored password is encrypted, so it is decrypted with AESHelper using the same key
        // before the comparison.
        assertEquals("abcdef", AESHelper.decrypt("AES_KEY_PLACEHOLDER", prefs().getString("passWord", "")));
    }

    @Test
    public void aMismatchOrAWrongOldPasswordIsRefused() throws Exception {
        String phone = newUser();
        logIn(phone);
        ChangepasswordActivity a = openChangePassword();
        // The same activity is reused. A mismatched confirmation is refused first, then a wrong
        // old password ("654321").
        enter(a, PASSWORD, "abcdef", "abcdeg");
        waitForToast("两次输入的密码不一致，请重新输入");
        enter(a, "654321", "abcdef", "abcdef");
        waitForToast("原密码错误");
        // After both refusals, the original password must still be the one that works.
        token(phone, PASSWORD);
    }

    @Test
    public void logoutClearsTheLoginClosesTheMenuAndTellsTheMainScreen() throws Exception {
        String token = logIn(newUser());
        // The menu is built before settings so that the test can later check that logout also
        // finishes it.
        final MyMenuActivity menu = Robolectric.buildActivity(MyMenuActivity.class, new Intent()).setup().get();
        menu.findViewById(R.id.setting_layout).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals("1.0", text(settings, R.id.tv_version));

        settings.findViewById(R.id.logout_setting).performClick();
        // Logout completes when the settings screen finishes; the checks after this wait depend on
        // it.
        waitFor("logout", new Callable<Boolean>() {
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(menu.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, because earlier steps may have sent others.
        Intent told = sent.get(sent.size() - 1);
        assertEquals("com.valneto.yidianzhan.station.action", told.getAction());
        assertTrue(told.getBooleanExtra("flag", false));
        // The token taken before logout is sent to user/info, and the test expects status "20007".
        assertEquals("20007", status(api("GET", "user/info", null, token)));
    }
}
