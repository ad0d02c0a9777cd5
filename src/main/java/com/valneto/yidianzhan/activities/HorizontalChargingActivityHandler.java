/*
 * Routes messages for HorizontalChargingActivity: handleMessage passes any message whose obj is a
 * MessageBean to handleRestMessage, which reads the activity through a weak reference.
 */
package com.valneto.yidianzhan.activities;

import android.os.Handler;
import android.os.Message;

import com.valneto.common.imap.MessageBean;

import java.lang.ref.WeakReference;

/**
 * HorizontalChargingActivity 的消息处理 Handler
 */
public class HorizontalChargingActivityHandler extends Handler {
    public final static int TEST_MESSAGE = 9999;
    /**
     * Weak reference so a queued message does not keep a destroyed activity alive; get() returns
     * null once the activity has been collected.
     */
    private WeakReference<HorizontalChargingActivity> mActivity;
    public HorizontalChargingActivityHandler(HorizontalChargingActivity activity) {
        mActivity = new WeakReference<HorizontalChargingActivity>(activity);
    }
    @Override
    public void handleMessage(Message msg) {
        if(msg.obj instanceof MessageBean){
            MessageBean message = (MessageBean)msg.obj;
            handleRestMessage(message);
        }
        super.handleMessage(msg);
    }

    public void handleRestMessage(MessageBean message){
        HorizontalChargingActivity activity = mActivity.get();
        message.getMessageID();
    }
}
