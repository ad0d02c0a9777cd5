package com.valneto.yidianzhan.wheel;

import java.util.List;

/**
 * Item of the first wheel (hours) in SelectRemainTimeDialog, with the items of the second wheel
 * that belong to it.
 */
public class ProvinceModel {

	private String name;

	private List<CityModel> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
