/*
 * Declares two argument-free calls, data_all and data_non_payment.
 */
package com.valneto.yidianzhan.interfaces;

public interface RecordFragmentAction {
    public void data_all();
    public void data_non_payment();
}
