/*
 * Drives the forgotten-password screen against the local server. One test requests an SMS code,
 * confirms a new password, and checks that the saved login is wiped and the new password is
 * accepted. The other walks through each refused input and checks its toast. Both tests use fill
 * to set all four fields at once and tap to click by view id, so each step overwrites the values
 * left by the previous one.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.valneto.stubserver.StubServer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ForgetPassActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: forgotten password (sms/verify type 1, user/findPass). */
public class ForgetPassTest extends AccountServerTest {

    /**
     * Every field is set on each call, so passing "" clears a value left over from an earlier
     * step.
     */
    private static void fill(ForgetPassActivity a, String phone, String code, String password, String confirm) {
        ((EditText) a.findViewById(R.id.forget_passWord_phoneTxt)).setText(phone);
        ((EditText) a.findViewById(R.id.forget_smsCodeTxt)).setText(code);
        ((EditText) a.findViewById(R.id.forget_passWord_pass0Txt)).setText(password);
        ((EditText) a.findViewById(R.id.forget_passWord_pass1Txt)).setText(confirm);
    }

    private static void tap(ForgetPassActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void resettingThePasswordClearsTheSavedLogin() throws Exception {
        String phone = newUser();
        logIn(phone);
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before fill runs.
        final ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class, new Intent()).setup().get();
        fill(a, phone, "", "", "");
        // The first tap asks the server for a code; the label switching to the 重发( prefix shows
        // that the countdown has begun.
        tap(a, R.id.forget_sms_send_layout);
        waitFor("the countdown", new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.check_forget_sms_time).startsWith("重发(");
            }
        });
        // A second tap during the countdown must be turned away with the please-wait toast instead
        // of sending another code.
        tap(a, R.id.forget_sms_send_layout);
        waitForToast("正在发送中，请耐心等待...");

        // lastSmsCode reads the code the server issued for this phone, so the confirm step uses a
        // real code.
        fill(a, phone, StubServer.lastSmsCode(phone), "654321", "654321");
        tap(a, R.id.forget_passWord_confirm);
        waitFor("the success dialog", new Callable<Boolean>() {
            public Boolean call() {
                // Success is recognised by a showing dialog whose negative button reads 确定; the
                // null checks cover the polls made before the dialog exists.
                return latestDialog() != null && latestDialog().isShowing()
                        && latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE) != null
                        && "确定".equals(latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            }
        });
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the screen closes", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // An empty preference store is how the cleared login is checked; token then shows that the
        // server accepts the new password.
        assertTrue(prefs().getAll().isEmpty());
        token(phone, "654321");
    }

    @Test
    public void emptyWrongAndMismatchedInputIsRefused() throws Exception {
        ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class, new Intent()).setup().get();
        // Each row pairs a phone with the toast that the send tap must raise: empty, too short,
        // and a number the server does not know.
        String[][] send = {{"", "请输入手机号码！"}, {"1380013", "请输入正确的手机号码！"}, {"13912349999", "该手机号未注册"}};
        for (String[] r : send) {
            fill(a, r[0], "", "", "");
            tap(a, R.id.forget_sms_send_layout);
            waitForToast(r[1]);
        }
        // Each row: phone, code, new password, its confirmation, and the toast shown.
        String[][] confirm = {
                {"", "1234", "654321", "654321", "请输入手机号码!"},
                {USER, "", "654321", "654321", "请输入手机验证码!"},
                {USER, "1234", "", "654321", "请输入您的新密码!"},
                {USER, "1234", "654321", "", "请确认您的新密码!"},
                {USER, "99999", "654321", "654321", "验证码错误"},
                {USER, "1234", "654321", "654322", "您两次输入的密码不一致，请重新输入！"}};
        for (String[] r : confirm) {
            fill(a, r[0], r[1], r[2], r[3]);
            tap(a, R.id.forget_passWord_confirm);
            waitForToast(r[4]);
        }
        // Only the mismatch row is checked here because it runs last; after it the screen has
        // emptied the first password field.
        assertEquals("a mismatch clears the new password", "", text(a, R.id.forget_passWord_pass0Txt));
        // None of the refused attempts changed the shared user's password.
        token(USER, PASSWORD);
    }
}
