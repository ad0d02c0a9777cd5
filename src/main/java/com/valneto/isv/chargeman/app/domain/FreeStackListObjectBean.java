/*
 * Wraps the free-gun results for one query: a list of QueryStackFreeResultBean entries, a listSize
 * string and a system time string. listSize changes only through its own setter and is never
 * worked out from dataList, so callers set both; dataList starts at null.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

/**
 * 
 * 描述: 返回的空闲充电枪列表信息
 * 
 */
public class FreeStackListObjectBean extends BaseBean {
	/**
	 * 空闲充电枪LIST信息
	 */
	private List<QueryStackFreeResultBean> dataList = null;
	/**
	 * LIST数据的大小
	 */
	private String listSize;

	public List<QueryStackFreeResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryStackFreeResultBean> dataList) {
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

	private String systemTime;// 当前时间

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
}
