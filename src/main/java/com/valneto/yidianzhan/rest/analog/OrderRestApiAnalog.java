/*
 * Implements OrderRestApi on top of RestServive, passing the activity to the base constructor.
 * Each of its eight order methods ignores its input bean and returns 0 at once. None of them sends
 * a message, so none of the order response identifiers in RestApiConstants is used here.
 */
package com.valneto.yidianzhan.rest.analog;

import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.RestServive;
import com.valneto.isv.chargeman.app.domain.ChargeOrderInputBean;
import com.valneto.isv.chargeman.app.domain.InputBaseBean;
import com.valneto.isv.chargeman.app.domain.OrderInputBean;
import com.valneto.isv.chargeman.app.domain.OrderStackInputBean;
import com.valneto.isv.chargeman.app.domain.QueryOrderInputBean;
import com.valneto.yidianzhan.rest.api.OrderRestApi;

public class OrderRestApiAnalog extends RestServive implements OrderRestApi {

    public OrderRestApiAnalog(ActivityBase activity) {
        super(activity);
    }

    /**
     * Returns 0, not the call sequence from a MessageBean as TestRestApiAnalog does.
     */
    @Override
    public long startOrder(OrderInputBean bean) {
        return 0;
    }

    @Override
    public long cancelOrder(OrderInputBean bean) {
        return 0;
    }

    @Override
    public long arrivalStack(InputBaseBean bean) {
        return 0;
    }

    @Override
    public long queryOrderList(QueryOrderInputBean bean) {
        return 0;
    }

    @Override
    public long orderStack(OrderStackInputBean bean) {
        return 0;
    }

    @Override
    public long endStack(OrderInputBean bean) {
        return 0;
    }

    @Override
    public long chargeOrder(ChargeOrderInputBean bean) {
        return 0;
    }

    @Override
    public long getUserInfo(InputBaseBean bean) {
        return 0;
    }

}
