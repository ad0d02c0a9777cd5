/*
 * Exercises RegisterActivity end to end against the stub server that AccountServerTest provides.
 * The type, fill and tap helpers write into the screen's EditTexts and click its views, so each
 * test reads as a user's input sequence. A full registration requests a code, reads the code the
 * stub server recorded for that phone, and submits it. The other tests check each validation toast
 * and the server's refusal for a phone that already has an account.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valneto.stubserver.StubServer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.LoginActivity;
import com.valneto.yidianzhan.activities.RegisterActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: register with an SMS code (sms/verify type 2, user/regist). */
public class RegisterTest extends AccountServerTest {

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Writes the same password into both password fields so the confirmation always matches; a
     * mismatch test changes register_password1 afterwards.
     */
    private static void fill(RegisterActivity a, String phone, String password) {
        type(a, R.id.register_phone, phone);
        type(a, R.id.register_password, password);
        type(a, R.id.register_password1, password);
    }

    private static void tap(RegisterActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void registeringWithTheSmsCodeOpensLogin() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before any input.
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        fill(a, "13912340001", "abcdef");
        tap(a, R.id.check_sms);
        // The code button's label turning into the countdown text is the sign that the code
        // request succeeded.
        waitFor("the countdown", new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.check_sms).startsWith("重新发送(");
            }
        });
        assertEquals("请输入验证码", ((EditText) a.findViewById(R.id.register_sms)).getHint().toString());
        // While the countdown runs, the code button must not accept another click.
        assertFalse(a.findViewById(R.id.check_sms).isClickable());

        // The code is only known after the request above, so this step must follow the countdown
        // wait.
        type(a, R.id.register_sms, StubServer.lastSmsCode("13912340001"));
        tap(a, R.id.reg_success);
        waitForToast("注册成功，请登录");
        // Success starts the login screen and finishes the register screen, as the next assertion
        // checks.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The new phone and password are then passed to the base class's token helper against the
        // server.
        token("13912340001", "abcdef");
    }

    @Test
    public void phonePasswordAndCodeChecks() throws Exception {
        // One activity serves every row below, and fill overwrites the fields each time, so no row
        // depends on the one before.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        // Each row: phone, password, and the toast the code button shows.
        String[][] send = {
                {"", "", "请输入手机号"},
                {"12345", "abcdef", "请输入正确的电话号码"},
                {"13912340002", "", "请输入密码"},
                {"13912340002", "abc", "密码长度必须大于6位"}};
        for (String[] r : send) {
            fill(a, r[0], r[1]);
            tap(a, R.id.check_sms);
            waitForToast(r[2]);
        }

        // With a valid phone and password in place, only the code checks below can produce a
        // toast.
        fill(a, "13912340002", "abcdef");
        String[][] register = {{"", "请输入验证码"}, {"123", "请输入正确的验证短信"}, {"0000", "注册失败验证失败"}};
        // The rows run from an empty code, through a short one, to "0000", and each expects its
        // own toast.
        for (String[] r : register) {
            type(a, R.id.register_sms, r[0]);
            tap(a, R.id.reg_success);
            waitForToast(r[1]);
        }
        // Only the confirmation field changes, so the submit fails on the mismatch and the screen
        // stays open.
        type(a, R.id.register_password1, "abcdeg");
        tap(a, R.id.reg_success);
        waitForToast("两次输入的密码不一致，请重新输入");
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCodeForARegisteredPhoneIsRefusedWithTheServerMessage() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        // USER comes from the base class and is expected to be registered on the stub server
        // already.
        fill(a, USER, "abcdef");
        tap(a, R.id.check_sms);
        waitForToast("发送失败该手机号已注册");
        // A refused request starts no countdown, so the code button stays clickable.
        assertTrue(a.findViewById(R.id.check_sms).isClickable());
    }
}
