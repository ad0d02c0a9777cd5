package com.valneto.yidianzhan.wheel;

/**
 * Item of the second wheel (minutes) in SelectRemainTimeDialog.
 */
public class CityModel {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
