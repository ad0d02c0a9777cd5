/*
 * Pairs a list of real-time station records with a list size held as a String.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

//根据充电站序号列表，查实时充电站信息列表（实时）
public class RealStationListObjectBean extends BaseBean {
	
	private String listSize;

	 /**
	  * Overrides the inherited size accessors into this class's own field; callers must set the
	  * size themselves, because it is never derived from dataList.
	  */
	 @Override
	    public String getListSize() {
	        return listSize;
	    }
	 
    @Override
    public void setListSize(String listSize) {
        this.listSize = listSize;
    }
    
	/**
	 * Starts null, so getDataList returns null, not an empty list, until setDataList is called.
	 */
	private List<QueryStationRealResultBean> dataList = null;
	
	public List<QueryStationRealResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryStationRealResultBean> dataList) {
		this.dataList = dataList;
	}
}
