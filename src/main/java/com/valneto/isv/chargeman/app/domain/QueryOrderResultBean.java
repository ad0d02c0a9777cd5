/*
 * Holds one charging order: identifiers, planned and actual times, charge readings, the money
 * breakdown, status codes and display text. Every field is reached only through a plain getter and
 * setter pair, with no checks and no derived values. orderId starts at -1 and ischecked at false;
 * the other numbers start at 0 and the strings at null. Times are kept as unparsed strings, so any
 * comparison or formatting of them happens outside this class.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 订单
 * 
 */
public class QueryOrderResultBean extends BaseBean {
	/**
	 * 实际开始充电时间
	 */
	private String realStartTime;
	/**
	 * Integer code with no values defined in this class; it reads 0 until set.
	 */
	private int actionStatus;
	/**
	 * 状态时间
	 */
	private String updatetime;

	/**
	 * Starts at -1 rather than the long default of 0, so -1 is what getOrderId returns when
	 * setOrderId was never called.
	 */
	private long orderId = -1;

	/**
	 * 订单实际金额
	 */
	private float realAmount;
	/**
	 * 停车费用
	 */
	private float parkPrice;
	/**
	 * 服务费用
	 */
	private float servicePrice;
	/**
	 * 订单金额
	 */
	private float amount;

	/**
	 * parkPrice, servicePrice, chargePrice, amount and realAmount are floats, so a value such as
	 * 0.1 is held only to binary float precision; nothing here sums the parts into amount or
	 * realAmount.
	 */
	public float getParkPrice() {
		return parkPrice;
	}

	public void setParkPrice(float parkPrice) {
		this.parkPrice = parkPrice;
	}

	public float getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(float servicePrice) {
		this.servicePrice = servicePrice;
	}

	/**
	 * chargePrice is declared below these accessors; Java lets a method use a field declared
	 * further down, so its position has no effect.
	 */
	public float getChargePrice() {
		return chargePrice;
	}

	public void setChargePrice(float chargePrice) {
		this.chargePrice = chargePrice;
	}

	/**
	 * 充电费用
	 */
	private float chargePrice;
	/**
	 * amountDetail is a free-form string, separate from the float amounts and not built from them
	 * here.
	 */
	private String amountDetail;
	/**
	 * appButton and appTip are strings passed through unchanged; nothing here builds them from
	 * orderStatus or actionStatus.
	 */
	private String appButton;

	/**
	 * carportNo and carportSeq are separate strings with their own setters; setting one does not
	 * fill the other.
	 */
	private String carportNo;
	/**
	 * 订单充电信息
	 */
	private float chargeCurrent;
	/**
	 * 订单充电流水号
	 */
	private String orderSeq;
	private String stationName;

	/**
	 * 计划开始充电时间
	 */
	private String planStartTime;

	private String authId;
	/**
	 * Starts at false; its getter is named isIschecked, so JavaBeans-based tools see the property
	 * as ischecked.
	 */
	private boolean ischecked = false;
	/**
	 * stakeSeq is an int here, while QueryStackResultBean and QueryStackRealResultBean hold
	 * stakeSeq as a String; copying between them needs a conversion such as Integer.parseInt,
	 * which throws on a non-numeric string.
	 */
	private int stakeSeq;
	/**
	 * 计划结束充电时间
	 */
	private String planEndTime;

	/**
	 * 实际结束充电时间
	 */
	private String realEndTime;
	/**
	 * 实际的总时间
	 */
	private int costTime;
	private String carportSeq;
	/**
	 * chargeTotal and chargeCurrent are floats with no unit given here; neither is derived from
	 * the other.
	 */
	private float chargeTotal;
	/**
	 * orderStatus and payType are int codes whose values are not listed in this class; both read 0
	 * until set, the same as a real code 0.
	 */
	private int orderStatus;
	private int payType;
	/**
	 * 充电tip信息
	 */
	private String appTip;

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getCarportNo() {
		return carportNo;
	}

	public void setCarportNo(String carportNo) {
		this.carportNo = carportNo;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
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

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getAmountDetail() {
		return amountDetail;
	}

	public void setAmountDetail(String amountDetail) {
		this.amountDetail = amountDetail;
	}

	/**
	 * costTime is a whole number with no unit given here; it is not computed from realStartTime
	 * and realEndTime.
	 */
	public int getCostTime() {
		return costTime;
	}

	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}

	public int getStakeSeq() {
		return stakeSeq;
	}

	public void setStakeSeq(int stakeSeq) {
		this.stakeSeq = stakeSeq;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(String planEndTime) {
		this.planEndTime = planEndTime;
	}

	public String getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}

	public float getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(float realAmount) {
		this.realAmount = realAmount;
	}

	public String getRealEndTime() {
		return realEndTime;
	}

	public void setRealEndTime(String realEndTime) {
		this.realEndTime = realEndTime;
	}

	public String getRealStartTime() {
		return realStartTime;
	}

	public void setRealStartTime(String realStartTime) {
		this.realStartTime = realStartTime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCarportSeq() {
		return carportSeq;
	}

	public void setCarportSeq(String carportSeq) {
		this.carportSeq = carportSeq;
	}

}
