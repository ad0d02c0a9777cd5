/*
 * Pairs a list of real-time stake status records with a list size held as a String.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

//获取桩通讯表中的字段(0x0c的桩状态)
public class RealStackListObjectBean extends BaseBean {

	private String listSize;

	 /**
	  * Overrides the inherited accessors so the size is kept in this class's own field; it is set
	  * separately and is not counted from dataList.
	  */
	 @Override
	    public String getListSize() {
	        return listSize;
	    }
	 
    @Override
    public void setListSize(String listSize) {
        this.listSize = listSize;
    }
	 
	private List<QueryStackRealResultBean> dataList = null;
	
	public List<QueryStackRealResultBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryStackRealResultBean> dataList) {
		this.dataList = dataList;
	}

}
