/*
 * Pairs a list of stake records, including their live state, with a list size held as a String.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

//根据充电站序号列表，查桩信息列表（包含了桩的实时状态）（实时）
public class StackListObjectBean extends BaseBean {

	private String listSize;

	 /**
	  * Overrides the inherited accessors into this class's own field; the size is set separately,
	  * so it is not counted from dataList.
	  */
	 @Override
	    public String getListSize() {
	        return listSize;
	    }
	 
    @Override
    public void setListSize(String listSize) {
        this.listSize = listSize;
    }
    
	private List<QueryStackResultBean> dataList = null;
	
	public List<QueryStackResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryStackResultBean> dataList) {
		this.dataList = dataList;
	}
}
