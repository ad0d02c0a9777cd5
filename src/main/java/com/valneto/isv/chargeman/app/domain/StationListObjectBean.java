/*
 * Pairs a list of non-real-time station records, the QueryStationResultBean type, with a list size
 * held as a String.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

//根据经纬度范围，查充电站信息列表（非实时）
public class StationListObjectBean extends BaseBean {
	
	private String listSize;

	 /**
	  * Overrides the inherited accessors into this class's own field; the size is stored as given,
	  * not counted from dataList.
	  */
	 @Override
	    public String getListSize() {
	        return listSize;
	    }
	 
    @Override
    public void setListSize(String listSize) {
        this.listSize = listSize;
    }
    
	private List<QueryStationResultBean> dataList = null;
	
	public List<QueryStationResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryStationResultBean> dataList) {
		this.dataList = dataList;
	}
	
}
