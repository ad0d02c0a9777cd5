/*
 * Holds one charging station record as plain fields with getters and setters, covering location,
 * prices, contact details, naming, source and status flags. It has no logic: each getter returns
 * exactly what its setter last stored, and StationListObjectBean collects these records in its
 * dataList. Fields that were never set keep Java defaults, null for strings and 0 for numbers,
 * except needReservation, which starts at -1.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 充电站
 */
public class QueryStationResultBean extends BaseBean {
	
	private String authId;
	
	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	/**
	 * Starts at -1 rather than 0, so a reading of -1 means setNeedReservation was never called (or
	 * was called with -1), which keeps it apart from an explicit 0.
	 */
	private int needReservation = -1;
	
	public int getNeedReservation() {
		return needReservation;
	}

	public void setNeedReservation(int needReservation) {
		this.needReservation = needReservation;
	}

	// 行政区域编码
	private String areaCode;

	// 删除标志位 （0：删除 1：未删除）
	private int deleteFlag;

	// 电价
	private float electricRates;

	// 纬度
	private double latitude;

	// 经度
	private double longitude;

	private String onLine;
	
	private String orgId;
	
	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	// 设备来源需要id（指充电站）
	private String originTypeID;

	// 设备来源（指充电站来源名称）
	private String originTypeName;

	// 停车费用
	private float parkCost;

	// 充电站定位
	private String position;

	// 备注
	private String remark;

	// 服务费
	private float serviceCost;

	// 充电站序号
	private String stationSeq;

	// 充电站联系人
	private String strPerson;

	// 充电站联系电话人
	private String strPhone;

	// 充电站地址
	private String strStationAddress;

	// 图片
	private String strStationImgUrl;
	
	//充电站类型
	private String stationType;
	
	public String getStationType() {
		return stationType;
	}

	public void setStationType(String stationType) {
		this.stationType = stationType;
	}

	// 充电站名称
	private String strStationName;

	// 充电站编码
	private String strStationNO;

	// 更新时间
	private String updatetime;
	
   //停车接口中需要显示车位数
	private int stakeCount;
	
	/**
	 * An unset count reads 0, the same as a station set to zero spaces; unlike needReservation,
	 * there is no -1 marker to show that nothing was set.
	 */
	public int getStakeCount() {
		return stakeCount;
	}

	public void setStakeCount(int stakeCount) {
		this.stakeCount = stakeCount;
	}

	//是否支持停车计费
	private String parkPriceWay;
	
	public String getParkPriceWay() {
		return parkPriceWay;
	}

	public void setParkPriceWay(String parkPriceWay) {
		this.parkPriceWay = parkPriceWay;
	}

	/**
	 * The accessors for onLine and the fields after it sit apart from their declarations; each one
	 * only reads or writes its matching field.
	 */
	public String getOnLine() {
		return onLine;
	}

	public void setOnLine(String onLine) {
		this.onLine = onLine;
	}

	/**
	 * Kept as a String, so no date format is checked or parsed here; whatever text is set comes
	 * back unchanged.
	 */
	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * Returns 0 when setDeleteFlag was never called, and by the field's own note 0 is the deleted
	 * value, not the undeleted 1.
	 */
	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Rates are float, so a value such as 0.1 is stored as the nearest binary float rather than
	 * exactly; the same holds for parkCost and serviceCost.
	 */
	public float getElectricRates() {
		return electricRates;
	}

	public void setElectricRates(float electricRates) {
		this.electricRates = electricRates;
	}

	/**
	 * Latitude and longitude both read 0.0 when unset, which is a real coordinate, so 0.0 cannot
	 * tell a missing position from one on the equator or prime meridian.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getOriginTypeID() {
		return originTypeID;
	}

	public void setOriginTypeID(String originTypeID) {
		this.originTypeID = originTypeID;
	}

	public String getOriginTypeName() {
		return originTypeName;
	}

	public void setOriginTypeName(String originTypeName) {
		this.originTypeName = originTypeName;
	}

	public float getParkCost() {
		return parkCost;
	}

	public void setParkCost(float parkCost) {
		this.parkCost = parkCost;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public float getServiceCost() {
		return serviceCost;
	}

	public void setServiceCost(float serviceCost) {
		this.serviceCost = serviceCost;
	}

	/**
	 * The sequence is a String, so values compare as text: "10" sorts before "9".
	 */
	public String getStationSeq() {
		return stationSeq;
	}

	public void setStationSeq(String stationSeq) {
		this.stationSeq = stationSeq;
	}

	public String getStrPerson() {
		return strPerson;
	}

	public void setStrPerson(String strPerson) {
		this.strPerson = strPerson;
	}

	public String getStrPhone() {
		return strPhone;
	}

	public void setStrPhone(String strPhone) {
		this.strPhone = strPhone;
	}

	public String getStrStationAddress() {
		return strStationAddress;
	}

	public void setStrStationAddress(String strStationAddress) {
		this.strStationAddress = strStationAddress;
	}

	public String getStrStationImgUrl() {
		return strStationImgUrl;
	}

	public void setStrStationImgUrl(String strStationImgUrl) {
		this.strStationImgUrl = strStationImgUrl;
	}
	
	public String getStrStationName() {
		return strStationName;
	}

	public void setStrStationName(String strStationName) {
		this.strStationName = strStationName;
	}

	public String getStrStationNO() {
		return strStationNO;
	}

	public void setStrStationNO(String strStationNO) {
		this.strStationNO = strStationNO;
	}

}
