/*
 * Static details of one gun on a station: charge type, gun type code with its name in remark,
 * delete flag, sequence numbers, name, number and two time strings, plus whether booking is
 * needed. All members are plain accessors with no checks.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述:查询充电枪
 * 
 */
public class QueryStackResultBean extends BaseBean {
	/**
	 * 充电桩的充电类型
	 */
	private int chargeType;
	/**
	 * 删除标志位
	 */
	private int deleteFlag;
	/**
	 * 充电桩枪类型
	 */
	private int hubType;
	/**
	 * 充电桩枪类型名称
	 */
	private String remark;
	/**
	 * 充电桩流水号
	 */
	private String stakeSeq;
	/**
	 * 充电桩站点流水号
	 */
	private int stationSeq;
	/**
	 * 充电桩名称
	 */
	private String strStakeName;
	/**
	 * 充电桩编号
	 */
	private String strStakeNO;
	/**
	 * 充电桩状态更新时间
	 */
	private String strStartDate;
	/**
	 * 充电桩状态时间
	 */
	private String updatetime;
	/**
	 * 充电枪是否需要预约
	 */
	private int needReservation=-1;

	/**
	 * needReservation starts at -1, unlike the other ints here that start at 0, so -1 is what this
	 * returns when the value was never set.
	 */
	public int getNeedReservation() {
		return needReservation;
	}

	public void setNeedReservation(int needReservation) {
		this.needReservation = needReservation;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int getHubType() {
		return hubType;
	}

	public void setHubType(int hubType) {
		this.hubType = hubType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * stakeSeq is a String while stationSeq is an int; code matching these against
	 * QueryStackInputBean, where both are int, must convert stakeSeq first.
	 */
	public String getStakeSeq() {
		return stakeSeq;
	}

	public void setStakeSeq(String stakeSeq) {
		this.stakeSeq = stakeSeq;
	}

	public int getStationSeq() {
		return stationSeq;
	}

	public void setStationSeq(int stationSeq) {
		this.stationSeq = stationSeq;
	}

	public String getStrStakeName() {
		return strStakeName;
	}

	public void setStrStakeName(String strStakeName) {
		this.strStakeName = strStakeName;
	}

	public String getStrStakeNO() {
		return strStakeNO;
	}

	public void setStrStakeNO(String strStakeNO) {
		this.strStakeNO = strStakeNO;
	}

	/**
	 * strStartDate and updatetime are separate unparsed strings; setting one leaves the other
	 * untouched.
	 */
	public String getStrStartDate() {
		return strStartDate;
	}

	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
