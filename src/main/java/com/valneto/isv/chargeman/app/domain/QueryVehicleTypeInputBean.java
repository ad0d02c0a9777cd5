/*
 * Query input holding only a brand id, which stays -1 until setBreandId is called.
 */
package com.valneto.isv.chargeman.app.domain;

public class QueryVehicleTypeInputBean extends InputBaseBean {
	private int breandId=-1;

	public int getBreandId() {
		return breandId;
	}

	public void setBreandId(int breandId) {
		this.breandId = breandId;
	}
}
