package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 返回结果基类
 * 
 */
public class BaseBean {
	/**
	 * 返回状态: 0 成功, -1 失败(见message), 1 未登录
	 */
	private int status;
	/**
	 * 返回信息
	 */
	private String message;
	/**
	 * LIST数据的大小. Transient: the list beans declare their own listSize field, and Gson
	 * refuses two serialized fields of the same name.
	 */
	private transient String listSize;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getListSize() {
		return listSize;
	}

	public void setListSize(String listSize) {
		this.listSize = listSize;
	}
}
