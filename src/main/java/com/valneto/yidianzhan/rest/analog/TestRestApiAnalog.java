/*
 * Answers test calls locally instead of over the network. Each call builds a MessageBean tagged
 * with TEST_REST_API_RESPONSE (9998) that carries the request and userData. It attaches an empty
 * TestResponseBean and sends both through the inherited sendMessage. The MessageBean's call
 * sequence is returned so the caller can match the reply.
 */
package com.valneto.yidianzhan.rest.analog;

import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.MessageBean;
import com.valneto.common.imap.RestServive;
import com.valneto.yidianzhan.rest.api.RestApiConstants;
import com.valneto.yidianzhan.rest.api.TestRestApi;
import com.valneto.yidianzhan.rest.beans.TestRequestBean;
import com.valneto.yidianzhan.rest.beans.TestResponseBean;

public class TestRestApiAnalog extends RestServive implements TestRestApi {

    public TestRestApiAnalog(ActivityBase activity) {
        super(activity);
    }

    @Override
    public long callService(TestRequestBean bean) {
        // The one-argument form delegates with null userData, so both overloads share the same
        // path.
        return callService(bean, null);
    }

    @Override
    public long callService(TestRequestBean bean, Object userData) {
        MessageBean messageBean = new MessageBean(RestApiConstants.TEST_REST_API_RESPONSE, bean,
                userData);
        TestResponseBean response = new TestResponseBean();
        // The response must be attached before sendMessage so that the message already carries it
        // when dispatched.
        messageBean.setResponse(response);
        sendMessage(response, messageBean);
        // Returns the sequence held by this MessageBean.
        return messageBean.getCallSequence();
    }

}
