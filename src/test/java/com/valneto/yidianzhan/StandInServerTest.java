package com.valneto.yidianzhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valneto.charmam.utils.AESHelper;
import com.valneto.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests that run the app against the stand-in server (fresh data per test class). */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {

    /** The seed user (wallet 100.00); every user here has this password. */
    public static final String USER = "13800138000";
    public static final String PASSWORD = "123456";
    private static int nextPhone = 1;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper (with short real sleeps for network replies) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                Assert.fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until a toast with the given text has been shown. */
    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the activity has started another activity, and returns that intent. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        waitFor("an activity started by " + activity, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Calls the stand-in server directly (as another client would) and returns its JSON reply. */
    public static JsonObject api(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/EvreadyAPI/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public static String status(JsonObject reply) {
        return reply.get("status").getAsString();
    }

    /** Logs in on the server and returns the token. */
    public static String token(String phone, String password) throws Exception {
        JsonObject r = api("POST", "user/login", "{\"loginName\":\"" + phone + "\",\"password\":\"" + password + "\"}", null);
        assertEquals("login of " + phone, "0", status(r));
        return r.getAsJsonObject("data").get("token").getAsString();
    }

    /** Registers a fresh user (wallet 0.00) on the server and returns the phone. */
    public static String newUser() throws Exception {
        String phone = String.format("1390000%04d", nextPhone++);
        api("POST", "sms/verify", "{\"mobilePhone\":\"" + phone + "\",\"type\":2}", null);
        String body = "{\"mobilePhone\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\",\"verifyCode\":\""
                + StubServer.lastSmsCode(phone) + "\"}";
        assertEquals("0", status(api("PUT", "user/regist", body, null)));
        return phone;
    }

    /** Logs in on the server and saves the login as LoginActivity.setSharedData does; returns the token. */
    public static String logIn(String phone) throws Exception {
        String token = token(phone, PASSWORD);
        prefs().edit().putString("token", token).putString("userName", phone)
                .putString("passWord", AESHelper.encrypt("AES_KEY_PLACEHOLDER", PASSWORD))
                .putString("sex", "0").commit();
        return token;
    }

    /** Books a carport (stake) through order/subscribe (times yyyyMMddHHmmss); returns the orderSeq. */
    public static String book(String token, int carport, String start, String end) throws Exception {
        JsonObject r = api("PUT", "order/subscribe", "{\"carportSeq\":" + carport + ",\"planStartTime\":\""
                + start + "\",\"planEndTime\":\"" + end + "\"}", token);
        assertEquals(r.toString(), "0", status(r));
        return r.getAsJsonObject("data").get("orderSeq").getAsString();
    }

    /** Books a carport for an hour from minutesAhead minutes on; returns the orderSeq. */
    public static String book(String token, int carport, int minutesAhead) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        long start = System.currentTimeMillis() + minutesAhead * 60000L;
        return book(token, carport, f.format(new Date(start)), f.format(new Date(start + 3600000L)));
    }

    /** Starts charging at a stake by its QR code; returns the orderSeq. */
    public static String charge(String token, String qrcode) throws Exception {
        assertEquals("0", status(api("POST", "stake/scanCharging", "{\"qrcode\":\"" + qrcode + "\"}", token)));
        return latestOrder(token).get("orderSeq").getAsString();
    }

    /** A charged and ended order, still unpaid; it charged about a second, so it costs a few cents. */
    public static String unpaid(String token, String qrcode) throws Exception {
        String seq = charge(token, qrcode);
        Thread.sleep(1200);
        assertEquals("0", status(api("PUT", "order/end", "{\"orderSeq\":\"" + seq + "\"}", token)));
        return seq;
    }

    /** The user's newest order on order/list. */
    public static JsonObject latestOrder(String token) throws Exception {
        return api("POST", "order/list", "{\"page\":1}", token).getAsJsonArray("dataList").get(0).getAsJsonObject();
    }

    /** The user's order as order/list (first page) reports it. */
    public static JsonObject order(String token, String orderSeq) throws Exception {
        for (JsonElement e : api("POST", "order/list", "{\"page\":1}", token).getAsJsonArray("dataList")) {
            if (e.getAsJsonObject().get("orderSeq").getAsString().equals(orderSeq)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static int orderStatus(String token, String orderSeq) throws Exception {
        return order(token, orderSeq).get("orderStatus").getAsInt();
    }
}
