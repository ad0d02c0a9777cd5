/*
 * Listener with one method, called when the appointment button is clicked.
 */
package com.valneto.yidianzhan.interfaces;

public interface TimeSelectFragmentListener {
    /**
     * 点击了预约按钮
     */
    public void appointmentCilck();
}
