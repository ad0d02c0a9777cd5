/*
 * Implements LocalRestApi on top of RestServive, passing the activity to the base constructor.
 * Both query methods ignore their input bean and return 0 at once, without building or sending any
 * message.
 */
package com.valneto.yidianzhan.rest.analog;

import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.RestServive;
import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;
import com.valneto.yidianzhan.rest.api.LocalRestApi;

public class LocalRestApiAnalog extends RestServive implements LocalRestApi {

    public LocalRestApiAnalog(ActivityBase activity) {
        super(activity);
    }

    /**
     * Returns 0 rather than a call sequence, unlike TestRestApiAnalog.callService.
     */
    @Override
    public long getAllChongDianZhan(QueryStackInputBean bean) {
        return 0;
    }

    @Override
    public long getAllChongDianZhuang(QueryStackInputBean bean) {
        return 0;
    }

}
