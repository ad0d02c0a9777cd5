/*
 * Launch screen that waits SPLASH_DELAY_MILLIS, 2000 ms, then routes by the "isfirst" flag in the
 * "setting" preferences. On the first launch it stores false and opens SplashActivity; on later
 * launches it opens ChargeManMainActivity, and it finishes itself either way.
 */
package com.valneto.yidianzhan.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.baosight.imap.rest.client.RestApp;
import com.valneto.yidianzhan.R;

public class InitActivity extends Activity {

    /**
     * Keeps the delayed jump from being scheduled twice on one instance; leaveAfterDelay sets it
     * false before posting.
     */
    private boolean canLeave = true;
    private RestApp app;
    private String path;
    private final static long SPLASH_DELAY_MILLIS = 2000;
    private static Handler handle = new Handler();


    public static void leaveBreadcrumb(String string) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        app = (RestApp) this.getApplication();
        if (canLeave) {
            leaveAfterDelay();
        }
    }
    // 延时后跳转到引导页或主页
    private void leaveAfterDelay() {
        canLeave = false;

        // The handler is created on the main thread, so the runnable runs on the UI thread after
        // the delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SharedPreferences userSettings = getSharedPreferences(
                        "setting", MODE_PRIVATE);
                // 判断是不是首次启动
                       if (userSettings.getBoolean("isfirst", true)) {
                           userSettings.edit().putBoolean("isfirst", false)
                                   .commit();
                           userSettings.edit().commit();
                           startActivity(new Intent(InitActivity.this,
                                   SplashActivity.class));
                           InitActivity.this.finish();
                       } else {
                           Intent intent = new Intent(InitActivity.this,
                                  ChargeManMainActivity.class);
                           startActivity(intent);
                           InitActivity.this.finish();
                       }

            }
        }, SPLASH_DELAY_MILLIS);
    }

}
