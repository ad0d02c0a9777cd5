/*
 * Live summary of one station: status and type codes, gun counts by state and type, a point value,
 * the station sequence and an update time. Each value is stored as given; nothing here derives one
 * count from another or checks that they agree.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 充电站实时信息
 * 
 */
public class QueryStationRealResultBean extends BaseBean {
	/**
	 * 充电桩状态
	 */
	private int chargeStatus;
	/**
	 * 充电桩类型
	 */
	private int chargeType;
	/**
	 * 故障的充电枪数量
	 */
	private int faultStackNum;
	/**
	 * 充电枪类型
	 */
	private int hubType;
	/**
	 * 空闲AC充电枪的数量
	 */
	private int idleACStackNum;
	/**
	 * 空闲DC充电枪的数量
	 */
	private int idleDCStackNum;
	/**
	 * 空闲充电枪的数量
	 */
	private int idleStackNum;
	/**
	 * 充电桩在线状态
	 */
	private int onlineStatus;
	/**
	 * 充电桩的坐标信息
	 */
	private int point;
	/**
	 * 充电枪总数
	 */
	private int stackNum;
	/**
	 * 充电桩流水号
	 */
	private String stationSeq;
	/**
	 * 充电桩实时状态时间
	 */
	private String updatetime;
	/**
	 * 占用的充电枪数量
	 */
	private int usingStackNum;

	public int getChargeStatus() {
		return chargeStatus;
	}

	public void setChargeStatus(int chargeStatus) {
		this.chargeStatus = chargeStatus;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getFaultStackNum() {
		return faultStackNum;
	}

	public void setFaultStackNum(int faultStackNum) {
		this.faultStackNum = faultStackNum;
	}

	public int getHubType() {
		return hubType;
	}

	public void setHubType(int hubType) {
		this.hubType = hubType;
	}

	/**
	 * idleACStackNum and idleDCStackNum are kept apart from idleStackNum; setting AC to 2 and DC
	 * to 1 leaves idleStackNum at whatever it was, 0 if never set, rather than 3.
	 */
	public int getIdleACStackNum() {
		return idleACStackNum;
	}

	public void setIdleACStackNum(int idleACStackNum) {
		this.idleACStackNum = idleACStackNum;
	}

	public int getIdleDCStackNum() {
		return idleDCStackNum;
	}

	public void setIdleDCStackNum(int idleDCStackNum) {
		this.idleDCStackNum = idleDCStackNum;
	}

	public int getIdleStackNum() {
		return idleStackNum;
	}

	public void setIdleStackNum(int idleStackNum) {
		this.idleStackNum = idleStackNum;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	/**
	 * stackNum is not checked against the idle, using and fault counts: a total of 4 with 1 idle,
	 * 2 using and 0 faulty is accepted as is.
	 */
	public int getStackNum() {
		return stackNum;
	}

	public void setStackNum(int stackNum) {
		this.stackNum = stackNum;
	}

	/**
	 * stationSeq is a String here, while QueryStackInputBean and QueryStackFreeInputBean hold
	 * stationSeq as an int starting at -1.
	 */
	public String getStationSeq() {
		return stationSeq;
	}

	public void setStationSeq(String stationSeq) {
		this.stationSeq = stationSeq;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getUsingStackNum() {
		return usingStackNum;
	}

	public void setUsingStackNum(int usingStackNum) {
		this.usingStackNum = usingStackNum;
	}

}
