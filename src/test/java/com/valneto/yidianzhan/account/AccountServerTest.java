package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valneto.charmam.utils.AESHelper;
import com.valneto.stubserver.StubServer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.StandInServerTest;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Server calls and app state shared by the account-screen tests. */
public abstract class AccountServerTest extends StandInServerTest {

    static final String USER = "13800138000";
    static final String PASSWORD = "123456";
    private static int nextPhone = 1;


    static String status(JsonObject reply) {
        return reply.get("status").getAsString();
    }

    static String token(String phone, String password) throws Exception {
        JsonObject r = api("POST", "user/login", "{\"loginName\":\"" + phone + "\",\"password\":\"" + password + "\"}", null);
        assertEquals("login of " + phone, "0", status(r));
        return r.getAsJsonObject("data").get("token").getAsString();
    }

    /** Registers a fresh user (wallet 0.00, password 123456) on the server and returns the phone. */
    static String newUser() throws Exception {
        String phone = String.format("1390000%04d", nextPhone++);
        api("POST", "sms/verify", "{\"mobilePhone\":\"" + phone + "\",\"type\":2}", null);
        String body = "{\"mobilePhone\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\",\"verifyCode\":\""
                + StubServer.lastSmsCode(phone) + "\"}";
        assertEquals("0", status(api("PUT", "user/regist", body, null)));
        return phone;
    }

    /** Logs in on the server and saves the login as LoginActivity.setSharedData does; returns the token. */
    static String logIn(String phone) throws Exception {
        String token = token(phone, PASSWORD);
        prefs().edit().putString("token", token).putString("userName", phone)
                .putString("passWord", AESHelper.encrypt("AES_KEY_PLACEHOLDER", PASSWORD))
                .putString("sex", "0").commit();
        return token;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the open textinput dialog and presses its OK button. */
    static void typeInDialog(String text) {
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.inputTextEditText)).setText(text);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForText(final android.app.Activity a, final int id, final String expected) throws Exception {
        waitFor(expected + " shown", new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }
}
