/*
 * Pairs a list of a stake's orders that are still charging with a list size held as a String.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

//充电桩当前正在充电的订单
public class StackOrderListObjectBean extends BaseBean {
	
	private String listSize;

	/**
	 * Overrides the inherited accessors into a local field; the size is stored as given and is not
	 * taken from dataList.
	 */
	@Override
	public String getListSize() {
		return listSize;
	}

	@Override
	public void setListSize(String listSize) {
		this.listSize = listSize;
	}

	private List<QueryStackOrderResultBean> dataList = null;

	public List<QueryStackOrderResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryStackOrderResultBean> dataList) {
		this.dataList = dataList;
	}

}
