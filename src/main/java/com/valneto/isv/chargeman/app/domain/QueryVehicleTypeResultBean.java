/*
 * Carries one vehicle model as a name, a sequence number and two connector types coded as ints,
 * with plain getters and setters.
 */
package com.valneto.isv.chargeman.app.domain;

public class QueryVehicleTypeResultBean extends BaseBean {
	/**
	 * 充电接口类型:国标,欧标,国欧适用
	 */
	private int chargeType;

	/**
	 * 插电接口类型:国标,欧标
	 */
	private int hubType;

	/**
	 * 车型名称
	 */
	private String modelName;

	/**
	 * 车型序号
	 */
	private int modelSeq;
	
	/**
	 * Returns 0 if never set; this class does not define which int stands for which standard named
	 * on the field.
	 */
	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getHubType() {
		return hubType;
	}

	public void setHubType(int hubType) {
		this.hubType = hubType;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public int getModelSeq() {
		return modelSeq;
	}

	public void setModelSeq(int modelSeq) {
		this.modelSeq = modelSeq;
	}

}
