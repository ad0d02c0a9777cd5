/*
 * Pairs a list of vehicle model records with a list size held as a String.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

public class VehicleTypeListObjectBean extends BaseBean {
	
	private String listSize;

	 /**
	  * Overrides the inherited accessors into this class's own field; the size is set separately
	  * and is not counted from dataList.
	  */
	 @Override
	    public String getListSize() {
	        return listSize;
	    }
	 
	    @Override
	    public void setListSize(String listSize) {
	        this.listSize = listSize;
	    }
    
	private List<QueryVehicleTypeResultBean> dataList = null;

	public List<QueryVehicleTypeResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryVehicleTypeResultBean> dataList) {
		this.dataList = dataList;
	}

}
