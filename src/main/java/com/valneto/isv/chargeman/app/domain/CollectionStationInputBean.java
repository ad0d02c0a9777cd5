package com.valneto.isv.chargeman.app.domain;

/**
 * 功能说明： 充电桩收藏输入数据
 * 
 */
public class CollectionStationInputBean extends InputBaseBean {
	/**
	 * 充电桩流水号
	 */
	private int stationSeq = -1;
	/**
	 *  0: 添加收藏; 1: 取消收藏
	 */
	private int type = -1;
	/**
	 * 获取充电桩流水号
	 * @return　充电桩流水号
	 */
	public int getStationSeq() {
		return stationSeq;
	}

	/**
	 * 设置充电桩流水号
	 * @param stationSeq　充电桩流水号
	 */
	public void setStationSeq(int stationSeq) {
		this.stationSeq = stationSeq;
	}

	/**
	 * 0: 添加收藏; 1: 取消收藏
	 * @return　0: 添加收藏; 1: 取消收藏
	 */
	public int getType() {
		return type;
	}

	/**
	 * 0: 添加收藏; 1: 取消收藏
	 * @param type　0: 添加收藏; 1: 取消收藏
	 */
	public void setType(int type) {
		// Only 0 (add) and 1 (cancel) have a meaning. The field starts at -1, so an unset type
		// matches neither, and stationSeq also starts at -1.
		this.type = type;
	}

}
