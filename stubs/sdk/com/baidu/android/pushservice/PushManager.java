// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager (not served in a
// usable form): a push service that accepts the calls and sends nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        // No push server here: nothing is bound and no message will arrive.
    }

    public static void setNotificationBuilder(Context context, int id,
            CustomPushNotificationBuilder builder) {
        // Nothing is ever pushed, so the builder is never used.
    }
}
