/*
 * Carries loose values for a charging-gun query: two gun sequence numbers, a state-of-charge
 * reading and one day's free booking periods as key-value maps. Only stakesq gets a start value,
 * -1 set in the constructor; stakesq_real and soc start at 0 and freeTimelist at null.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 描述:封装一些基本类型的数据
 * 
 */
public class Bean {
	private int stakesq_real;//各软充电枪的流水号（App用户端使用）
	
	private int stakesq;//各充电枪的流水号（超级用户使用）
	private int soc;//SOC
	private ArrayList<Map<String,Object>> freeTimelist;//各充电枪某天的空闲预约时段信息
	public Bean() {
		this.stakesq=-1;
	}

	public int getStakesq() {
		return stakesq;
	}

	public void setStakesq(int stakesq) {
		this.stakesq = stakesq;
	}

	public int getSoc() {
		return soc;
	}

	public void setSoc(int soc) {
		this.soc = soc;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this bean.
	 */
	public ArrayList<Map<String, Object>> getFreeTimelist() {
		return freeTimelist;
	}

	public void setFreeTimelist(ArrayList<Map<String, Object>> freeTimelist) {
		this.freeTimelist = freeTimelist;
	}

	public int getStakesq_real() {
		return stakesq_real;
	}

	public void setStakesq_real(int stakesq_real) {
		this.stakesq_real = stakesq_real;
	}

}
