/*
 * Carries one vehicle brand as an id and a name, with the id starting at -1 so a brand that was
 * never given an id can be told apart from id 0.
 */
package com.valneto.isv.chargeman.app.domain;

public class QueryVehicleBrandResultBean extends BaseBean {
	private int breandId=-1;

	public int getBreandId() {
		return breandId;
	}

	public void setBreandId(int breandId) {
		this.breandId = breandId;
	}

	public String getBreandName() {
		return breandName;
	}

	public void setBreandName(String breandName) {
		this.breandName = breandName;
	}
	
	private String breandName;
	
}
