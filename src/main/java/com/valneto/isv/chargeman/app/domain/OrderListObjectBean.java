/*
 * Holds a list of QueryOrderResultBean orders and a listSize string; unlike ListObjectBean,
 * setting dataList leaves listSize unchanged, so both must be set.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

public class OrderListObjectBean extends BaseBean {
	private List<QueryOrderResultBean> dataList = null;
	/**
	 * LIST数据的大小
	 */
	private String listSize;

	public List<QueryOrderResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryOrderResultBean> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String getListSize() {
		return listSize;
	}

	@Override
	public void setListSize(String listSize) {
		this.listSize = listSize;
	}

}
