/*
 * Pairs a list of vehicle brand records with a list size held as a String.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

public class VehicleBrandListObjectBean extends BaseBean {
	
	private String listSize;

	 /**
	  * Overrides the inherited accessors into this class's own field; the size is set apart from
	  * dataList and never computed from it.
	  */
	 @Override
	    public String getListSize() {
	        return listSize;
	    }
	 
    @Override
    public void setListSize(String listSize) {
        this.listSize = listSize;
    }
	private List<QueryVehicleBrandResultBean> dataList = null;

	public List<QueryVehicleBrandResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryVehicleBrandResultBean> dataList) {
		this.dataList = dataList;
	}

}
