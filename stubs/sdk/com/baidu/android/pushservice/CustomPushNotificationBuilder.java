// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.CustomPushNotificationBuilder
// (not served in a usable form): describes the look of a push notification. The push stand-in
// never shows one, so the settings are accepted and dropped.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
    }

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setLayoutDrawable(int drawable) {
    }
}
