/*
 * Carries REST results back to TimeSelectActivity on the handler's thread, holding the activity
 * only weakly so a pending message does not keep a finished screen alive. Error responses go to
 * onError, and order-stack replies are routed by their status code.
 */
package com.valneto.yidianzhan.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valneto.common.imap.MessageBean;
import com.valneto.isv.chargeman.app.domain.OrderStackInputBean;
import com.valneto.isv.chargeman.app.domain.OrderStackResultBean;
import com.valneto.yidianzhan.rest.api.RestApiConstants;

import java.lang.ref.WeakReference;

public class TimeSelectActivityHandler extends Handler {
    private WeakReference<TimeSelectActivity> mActivity;
    public TimeSelectActivityHandler(TimeSelectActivity activity) {
        mActivity = new WeakReference<TimeSelectActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is not a MessageBean are passed only to the base Handler.
        if (msg.obj instanceof MessageBean) {
            MessageBean message = (MessageBean) msg.obj;
            handleRestMessage(message);
        }
        super.handleMessage(msg);
    }

    public void handleRestMessage(MessageBean message) {
        TimeSelectActivity theActivity = mActivity.get();
        // If the activity has been collected, the result is dropped.
        if (theActivity == null) {
            return;
        }
        Object resp = message.getResponse();
        if (resp instanceof MessageBean.Error) {
            long callSequence = message.getCallSequence();
            // The message id stands in as the service id shown in the error toast.
            int serviceId = message.getMessageID();
            String serviceName = message.getServiceName();
            MessageBean.Error error = (MessageBean.Error) resp;
            theActivity.onError(callSequence, serviceId, serviceName, error.getMessage());
        } else {
            switch (message.getMessageID()) {
                case RestApiConstants.ORDER_STACK_API_RESPONSE: {
                    if (resp instanceof OrderStackResultBean) {
                        long callSequence = message.getCallSequence();
                        OrderStackInputBean request = (OrderStackInputBean) message.getRequest();
                        OrderStackResultBean response = (OrderStackResultBean) resp;
                        // Status 0 reports success and -1 reports an error. Any other status opens
                        // the login screen, and a response that is not an OrderStackResultBean is
                        // ignored.
                        if (response.getStatus() == 0) {
                            theActivity.onOrderStackResponse(callSequence, request, response);
                        } else if (response.getStatus() == -1) {
                            theActivity.onError(callSequence, message.getMessageID(), message.getServiceName(),
                                    response.getMessage());
                        }else{
                            Intent intent = new Intent(theActivity, LoginActivity.class);
                            theActivity.startActivity(intent);
                        }
                    }
                    break;
                }
            }
        }
    }
}
