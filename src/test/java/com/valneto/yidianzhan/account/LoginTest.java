/*
 * Exercises the login screen with the local server: a good login, refused input, a failing server
 * retried once, and the update dialog in its optional and forced forms, plus the register and
 * forgot-password links. serverAsksForUpdate flips the server's update flags by reflection.
 * noUpdate resets them after every test, so no later test sees a leftover prompt. The update tests
 * find the dialog by its message and then press its buttons.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.valneto.charmam.utils.AESHelper;
import com.valneto.charmam.utils.DownloadUpdate;
import com.valneto.stubserver.StubServer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.DownloadVersionActivity;
import com.valneto.yidianzhan.activities.ForgetPassActivity;
import com.valneto.yidianzhan.activities.LoginActivity;
import com.valneto.yidianzhan.activities.RegisterActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: log in (version check first, then user/login), the update dialog and the links. */
public class LoginTest extends AccountServerTest {

    /**
     * Each call builds a new activity through setup(), which lets the second visit in the first
     * test show what the earlier login saved.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    private static void type(LoginActivity a, String user, String password) {
        ((EditText) a.findViewById(R.id.userName)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(password);
    }

    private static void serverAsksForUpdate(boolean ask, boolean force) {
        // The flags live on the server's static data object; ask makes the version check offer an
        // update, and force takes away the button for skipping it.
        Object data = ReflectionHelpers.getStaticField(StubServer.class, "data");
        ReflectionHelpers.setField(data, "askForUpdate", ask);
        ReflectionHelpers.setField(data, "forceUpdate", force);
    }

    @After
    public void noUpdate() {
        // Runs after each test, pass or fail, because the flags are static state shared by all
        // tests.
        serverAsksForUpdate(false, false);
    }

    private static AlertDialog waitForUpdateDialog() throws Exception {
        // Polls until the newest dialog is showing with the update message, then returns it so the
        // caller can inspect and press its buttons.
        waitFor("the update dialog", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = latestDialog();
                return d != null && d.isShowing() && "发现新版本，请更新后再使用".equals(String.valueOf(shadowOf(d).getMessage()));
            }
        });
        return latestDialog();
    }

    @Test
    public void loginSavesTheTokenOpensTheMainScreenAndIsFilledInNextTime() throws Exception {
        LoginActivity a = start();
        type(a, USER, PASSWORD);
        a.findViewById(R.id.loginBtn).performClick();

        // waitForStarted yields the intent that the login screen launched once the login
        // completed.
        Intent next = waitForStarted(a);
        assertEquals(ChargeManMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LoginActivity", next.getStringExtra("activity"));
        // The main screen's declared launch mode is read from the package manager and must be
        // singleTask.
        assertEquals("the running main screen takes the login", ActivityInfo.LAUNCH_SINGLE_TASK,
                a.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        assertTrue(a.isFinishing());
        // The saved token is shown to be live by asking the server for user/info with it and
        // getting status "0".
        String token = prefs().getString("token", "");
        assertEquals("0", status(api("GET", "user/info", null, token)));
        // The password is kept AES-encrypted in the preferences; decrypting it must give back
        // exactly what was typed.
        assertEquals(PASSWORD, AESHelper.decrypt("AES_KEY_PLACEHOLDER", prefs().getString("passWord", "")));

        LoginActivity again = start();
        assertEquals(USER, text(again, R.id.userName));
        assertEquals(PASSWORD, text(again, R.id.password));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity a = start();
        // With both fields empty the user name is checked first; each later click fixes one more
        // field, so each toast belongs to one rule in turn.
        a.findViewById(R.id.loginBtn).performClick();
        waitForToast("请输入用户名");
        type(a, USER, "");
        a.findViewById(R.id.loginBtn).performClick();
        waitForToast("请输入密码");
        type(a, USER, "wrong1");
        a.findViewById(R.id.loginBtn).performClick();
        waitForToast("用户名或密码错误");
        // After the wrong password no screen was started and no token was saved.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void anOptionalUpdateCanBeDeclinedAndTheLoginGoesOn() throws Exception {
        // With ask set and force clear, the positive button is a cancel, and pressing it lets the
        // held-up login go on to the main screen.
        serverAsksForUpdate(true, false);
        LoginActivity a = start();
        type(a, USER, PASSWORD);
        a.findViewById(R.id.loginBtn).performClick();
        AlertDialog d = waitForUpdateDialog();
        assertEquals("取消", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ChargeManMainActivity.class.getName(), waitForStarted(a).getComponent().getClassName());
    }

    @Test
    public void anUpdateCheckWithoutAFlagOffersTheOptionalDialog() throws Exception {
        LoginActivity a = start();
        // The checker is built directly, with no flag from the server, and it still raises the
        // update dialog with its cancel button visible.
        new DownloadUpdate(a, "http://127.0.0.1:8089/download/yidianzhan.apk", 2.0, 1.0, "splash");
        AlertDialog d = waitForUpdateDialog();
        assertEquals("取消", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void aLoginThatFailsIsRetriedOnceOnly() throws Exception {
        logIn(USER);
        LoginActivity a = start();
        // With the server down every login fails; each try shows its progress dialog.
        StubServer.stop();
        try {
            a.login();
            waitFor("the retry", new Callable<Boolean>() {
                public Boolean call() {
                    // Waits until at least the retry has shown its dialog.
                    return ShadowDialog.getShownDialogs().size() >= 2;
                }
            });
            // Keeps the main looper running for two more seconds in 20 ms steps, so a third try
            // would have time to show its dialog.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly two dialogs means the first try plus one retry.
            assertEquals("login requests sent", 2, ShadowDialog.getShownDialogs().size());
        } finally {
            // The server is restarted on its default port in finally, so later tests find it even
            // when an assertion here fails.
            StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    @Test
    public void aForcedUpdateLeadsToTheDownloadPage() throws Exception {
        serverAsksForUpdate(true, true);
        LoginActivity a = start();
        type(a, USER, PASSWORD);
        a.findViewById(R.id.loginBtn).performClick();
        AlertDialog d = waitForUpdateDialog();
        // With force set, the cancel button is GONE and only the negative button is left, which
        // leads to the download page.
        assertEquals("no way around a forced update", View.GONE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Intent download = waitForStarted(a);
        assertEquals(DownloadVersionActivity.class.getName(), download.getComponent().getClassName());
        // The download screen is built from the intent the login screen started, so it gets the
        // same extras.
        DownloadVersionActivity page = Robolectric.buildActivity(DownloadVersionActivity.class, download).setup().get();
        // The WebView is the first child of the content root, and the URL it last loaded must be
        // the APK address.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8089/download/yidianzhan.apk", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theLinksOpenRegisterAndForgotPassword() {
        LoginActivity a = start();
        a.findViewById(R.id.login_register_btn).performClick();
        // No wait is used here; each click's started activity is read at once with
        // getNextStartedActivity.
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.forgetPass).performClick();
        assertEquals(ForgetPassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
