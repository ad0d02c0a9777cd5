/*
 * Interface with one logout method that takes an InputBaseBean and returns a long.
 */
package com.valneto.yidianzhan.rest.api;

import com.valneto.isv.chargeman.app.domain.InputBaseBean;

public interface RegisterLoginRestApi {
    /**
     * logout.
     */
    public long logout(InputBaseBean userBean);
}
