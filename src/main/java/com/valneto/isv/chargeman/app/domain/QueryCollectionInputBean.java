/*
 * Input for listing saved charging stations, adding only an update-time string that stays null
 * until set.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 查询充电桩收藏
 * 
 */
public class QueryCollectionInputBean  extends InputBaseBean{
	/**
	 * 充电桩状态时间
	 */
	private String updatetime;
	
	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
