/*
 * Receives events from appointment views. Every method gets the AppointmentAction that raised the
 * event, so the receiver can respond by calling back into that same view, for example expand or
 * paymentAction. Most methods also carry the order sequence and a status code from the view.
 */
package com.valneto.yidianzhan.interfaces;

import com.valneto.yidianzhan.view.SlideSwitch;

public interface AppointmentListener {
    public void orderStartChargeBtnClick(
            AppointmentAction appoint,
            String order_id,
            int count);

    public void orderRrefreshView(AppointmentAction appoint);


    public void orderArriveing(AppointmentAction appoint,
                               String orderSeq,
                               int actionStatus);

    public void orderCancleChage(AppointmentAction appoint,
                                 String orderSeq,
                                 int status);

    public void orderPaymentListener(AppointmentAction appoint,
                                      String orderSeq,
                                      int actionStatus);

    /**
     * bottomTxt and buttonTxt pass text along with the end event, next to the status.
     */
    public void orderEndChageListener(AppointmentAction appoint,
                                      String orderSeq,
                                      int actionStatus,
                                      String bottomTxt,
                                      String buttonTxt);


    /**
     * The SlideSwitch itself is passed in, so the receiver can read or change the switch directly.
     */
    public void orderPaymentJiekouListener(AppointmentAction appoint,
                                           String orderSeq,
                                           int actionStatus,
                                           SlideSwitch opennotice);
    public void onShare(AppointmentAction current);

    /**
     * total is a float passed with the switch change; the open and close forms have the same
     * shape.
     */
    public void switchButtonOpenListener(AppointmentAction appoint,
                                           String orderSeq,
                                           int actionStatus,
                                         float total);

    public void switchButtonCloseListener(AppointmentAction appoint,
                                          String orderSeq,
                                          int status,
                                          float total);

    public void onTitleClicked(AppointmentAction appointmentAction);
}
