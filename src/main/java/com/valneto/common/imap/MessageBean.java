/*
 * Carries one request or response message: a message id, an optional target service name, the
 * request payload, a caller's callback parameter and the response. Each constructor stamps a call
 * sequence number taken from a counter shared by all instances, so messages can be matched and
 * ordered. A failure is recorded with setError, which stores an Error object as the response. Code
 * reading getResponse therefore has to check whether it holds an Error or a normal result.
 */
package com.valneto.common.imap;

import java.util.concurrent.atomic.AtomicLong;

/**
 *
 * <p>Title: [消息对象] </p>
 */
public class MessageBean {
    /**
     * Shared by every instance; getAndIncrement gives the first bean 1, the next 2, and so on,
     * with no duplicates across threads.
     */
    private static final AtomicLong aCallSequence = new AtomicLong(1);
    private int messageID = 0;//消息ID
    private Object request = null;//发送请求时的消息参数
    private Object response = null;//响应返回的消息参数
    private Object parameter = null;//发送请求时的回调参数

    private String serviceName = "";//发送请求发送给哪个Service处理（默认为空）
    /**
     * Assigned once in each constructor and never changed afterwards, because there is no setter.
     */
    private long callSequence = 0;//调用序号

    /**
     * Non-static inner class, so each Error is bound to a MessageBean instance; setError is where
     * one is created and filled.
     */
    public class Error {
        private int errNo = 0;
        private String message = "";
        private String name = "";

        public int getErrNo() {
            return errNo;
        }

        public void setErrNo(int errNo) {
            this.errNo = errNo;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public MessageBean(int messageID, Object request) {
        this.messageID = messageID;
        this.request = request;
        callSequence = aCallSequence.getAndIncrement();
    }

    public MessageBean(int messageID, Object request, Object parameter) {
        this.messageID = messageID;
        this.request = request;
        this.parameter = parameter;
        callSequence = aCallSequence.getAndIncrement();
    }

    public MessageBean(String serviceName, int messageID, Object request) {
        this.serviceName = serviceName;
        this.messageID = messageID;
        this.request = request;
        callSequence = aCallSequence.getAndIncrement();
    }

    public MessageBean(String serviceName, int messageID, Object request, Object parameter) {
        this.serviceName = serviceName;
        this.messageID = messageID;
        this.request = request;
        this.parameter = parameter;
        callSequence = aCallSequence.getAndIncrement();
    }

    /**
     * Replaces any response already set. After this call getResponse returns the Error rather than
     * a normal result.
     */
    protected void setError(int errno, String name, String message) {
        Error error = new Error();
        error.setErrNo(errno);
        error.setMessage(message);
        error.setName(name);
        setResponse(error);
    }

    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public long getCallSequence() {
        return callSequence;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

}
