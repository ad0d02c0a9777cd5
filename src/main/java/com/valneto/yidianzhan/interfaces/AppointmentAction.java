/*
 * Declares the calls that a view showing one charging appointment takes. setAppointment and
 * getAppointment hold an Appointment record, and expand, collapse and toggleExpandStatus control
 * its size. appointSuccessText passes three strings, while the other methods take no arguments, so
 * any data they need must come from the held Appointment or from the implementer's own state.
 * Appointment itself is a mutable holder with a getter and setter per field and no checks, so
 * callers fill it piece by piece. Several numeric fields start at -1 and every String starts at
 * null, which is how unset values show.
 */
package com.valneto.yidianzhan.interfaces;

public interface AppointmentAction {
    /**
     * Holds two forms of status side by side: orderStatus is a raw String and fullOrderStatus is
     * an OrderStatus enum. Each has its own setter, and nothing here converts one into the other
     * or keeps them in step.
     */
    class Appointment {
        /**
         * Declared order gives each constant its ordinal; Unknown is the value fullOrderStatus
         * holds until it is set.
         */
        public enum OrderStatus {
            Unknown,
            Planning,
            Planned,
            Arrived,
            ChargeStarted,
            Charging,
            ChargeStopped,
            Departed,
            Payed,
            Cancled
        }

        /**
         * Unknown is the initial lockStatus until setLockStatus is called.
         */
        public enum LockStatus {
            Unknown,
            Locked,
            Unlocked
        }

        /**
         * Time fields, like every String here, are plain text with no parsing or format check, and
         * are null until set.
         */
        private String planStartTime;
        private String planEndTime;
        /**
         * Stays -1 until setBusinessId is called, which lets readers tell an unset id from 0.
         */
        private long businessId = -1;
        private String carportNo;
        /**
         * Also starts at -1 rather than 0, so an untouched record can be told apart from one set
         * to 0.
         */
        private int reseve = -1;
        //预约
        private int actionStatus;
        private String appTip;
        private String appButton;
        /**
         * These four numbers default to 0, so an unset value and a real zero look the same to
         * readers.
         */
        private float chargeCurrent;
        private float chargeTotal;
        private int costTime;
        private float amount;
        private String stationSeq;
        private String strStakeName;
        private String realStartTime;
        private String stakeSeq;
        private String stationName;
        private String startTime;
        /**
         * Raw status text; the enum form fullOrderStatus is set separately.
         */
        private String orderStatus;
        private String orderSeq;

        /**
         * Stays -1 until set, like businessId.
         */
        private long callSequence = -1;
        /**
         * The boolean field isSharing is exposed as isSharing() and setSharing(), the usual bean
         * naming for a boolean property.
         */
        private boolean isSharing = false;
        private OrderStatus fullOrderStatus = OrderStatus.Unknown;
        private int chongDianZhuangID = 0; // 0 is not chongdianzhuang yet.
        /**
         * These flags start false. Nothing in this class reads them, so their effect depends
         * entirely on callers.
         */
        private boolean used = false;
        private boolean needHighFrequencyTimer = false;
        private LockStatus lockStatus = LockStatus.Unknown;

        public String getPlanStartTime() {
            return planStartTime;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        public String getPlanEndTime() {
            return planEndTime;
        }

        public void setPlanEndTime(String planEndTime) {
            this.planEndTime = planEndTime;
        }

        public long getBusinessId() {
            return businessId;
        }

        public void setBusinessId(long businessId) {
            this.businessId = businessId;
        }

        public String getCarportNo() {
            return carportNo;
        }

        public void setCarportNo(String carportNo) {
            this.carportNo = carportNo;
        }

        public int getReseve() {
            return reseve;
        }

        public void setReseve(int reseve) {
            this.reseve = reseve;
        }

        public int getActionStatus() {
            return actionStatus;
        }

        public void setActionStatus(int actionStatus) {
            this.actionStatus = actionStatus;
        }

        public String getAppTip() {
            return appTip;
        }

        public void setAppTip(String appTip) {
            this.appTip = appTip;
        }

        public String getAppButton() {
            return appButton;
        }

        public void setAppButton(String appButton) {
            this.appButton = appButton;
        }

        public float getChargeCurrent() {
            return chargeCurrent;
        }

        public void setChargeCurrent(float chargeCurrent) {
            this.chargeCurrent = chargeCurrent;
        }

        public float getChargeTotal() {
            return chargeTotal;
        }

        public void setChargeTotal(float chargeTotal) {
            this.chargeTotal = chargeTotal;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getStationSeq() {
            return stationSeq;
        }

        public void setStationSeq(String stationSeq) {
            this.stationSeq = stationSeq;
        }

        public String getStrStakeName() {
            return strStakeName;
        }

        public void setStrStakeName(String strStakeName) {
            this.strStakeName = strStakeName;
        }

        public String getRealStartTime() {
            return realStartTime;
        }

        public void setRealStartTime(String realStartTime) {
            this.realStartTime = realStartTime;
        }

        public String getStakeSeq() {
            return stakeSeq;
        }

        public void setStakeSeq(String stakeSeq) {
            this.stakeSeq = stakeSeq;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderSeq() {
            return orderSeq;
        }

        public void setOrderSeq(String orderSeq) {
            this.orderSeq = orderSeq;
        }

        public LockStatus getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(LockStatus lockStatus) {
            this.lockStatus = lockStatus;
        }

        public OrderStatus getFullOrderStatus() {
            return fullOrderStatus;
        }

        public void setFullOrderStatus(OrderStatus fullOrderStatus) {
            this.fullOrderStatus = fullOrderStatus;
        }

        public int getChongDianZhuangID() {
            return chongDianZhuangID;
        }

        public void setChongDianZhuangID(int chongDianZhuangID) {
            this.chongDianZhuangID = chongDianZhuangID;
        }

        public long getCallSequence() {
            return callSequence;
        }

        public void setCallSequence(long callSequence) {
            this.callSequence = callSequence;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public boolean isNeedHighFrequencyTimer() {
            return needHighFrequencyTimer;
        }

        public void setNeedHighFrequencyTimer(boolean needHighFrequencyTimer) {
            this.needHighFrequencyTimer = needHighFrequencyTimer;
        }

        public boolean isSharing() {
            return isSharing;
        }

        public void setSharing(boolean sharing) {
            isSharing = sharing;
        }
    }

    /**
     * Pairs with setAppointment so that listeners can read the record back from the
     * AppointmentAction they receive.
     */
    void setAppointment(Appointment appointment);
    Appointment getAppointment();

    /**
     * animated chooses between an animated and an immediate change; toggleExpandStatus takes an
     * expanded flag instead.
     */
    public void expand(boolean animated);
    public void collapse(boolean animated);
    public void toggleExpandStatus(boolean expanded);

    /**
     * Status tip, button text and title arrive together, so one call updates all three.
     */
    public void appointSuccessText(String orderStatusTip,
                                   String appButton,
                                   String appTitle);

    public void visiblBottomLayoutAction();

    public void getStartCarImg();

    public void charge_finish();

    public void visibleCarImg();

    public void cancleButton();

    public void canclePayment();

    public void paymentAction();

    public void paymentJiekouAction();

    public void openSwitchButtonAction();

    public void closeSwitchButtonAction();

    public void endChargeing();

}
