package com.valneto.isv.chargeman.app.domain;

import java.util.List;

/**
 * 查询充电桩收藏结果
 * 
 */
public class CollectionListObjectBean extends BaseBean {
	/**
	 * 充电桩收藏列表数据集
	 */
	private List<QueryCollectionResultBean> dataList;
	/**
	 * 记录数
	 */
	private String listSize;

	/**
	 * 获取充电桩收藏数据集
	 * @return　充电桩收藏数据集
	 */
	public List<QueryCollectionResultBean> getDataList() {
		return dataList;
	}

	/**
	 * 设置充电桩收藏数据集
	 * @param dataList　充电桩收藏数据集
	 */
	public void setDataList(List<QueryCollectionResultBean> dataList) {
		// Setting the list leaves listSize unchanged, unlike ListObjectBean, so callers must set
		// the count themselves.
		this.dataList = dataList;
	}

	/**
	 * 获取记录数
	 * @return　记录数
	 */
	@Override
	public String getListSize() {
		return listSize;
	}

	/**
	 * 设置记录数
	 * @param listSize　记录数
	 */
	@Override
	public void setListSize(String listSize) {
		this.listSize = listSize;
	}

}
