/*
 * Holds an untyped result list together with its size as a string, which setDataList keeps in
 * step.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

public class ListObjectBean extends BaseBean {
	/**
	 * LIST信息
	 */
	private List dataList;
	/**
	 * LIST数据的大小
	 */
	private String listSize;	
	public List getDataList() {
		return dataList;
	}
	/**
	 * Rewrites listSize on every call: a 3-item list gives "3" and null gives "0". A later
	 * setListSize call overrides that count.
	 */
	public void setDataList(List dataList) {
		this.dataList = dataList;
		if(dataList==null){
			listSize="0";
		}else{
			listSize=""+dataList.size();
		}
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
