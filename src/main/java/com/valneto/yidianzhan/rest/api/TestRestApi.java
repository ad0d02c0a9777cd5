/*
 * Test service with two callService overloads, one of which also takes userData; each returns a
 * long.
 */
package com.valneto.yidianzhan.rest.api;

import com.valneto.yidianzhan.rest.beans.TestRequestBean;

public interface TestRestApi {

    public long callService(TestRequestBean testRequestBean, Object userData);

    public long callService(TestRequestBean testRequestBean);

}
