/*
 * Holds a city's id, parent id and name, which only the three-argument constructor sets and the
 * getters read.
 */
package com.sy.app.namecard;

import java.io.Serializable;

public final class ESCityinfo implements Serializable,Comparable {
	private int cityId;
	private int parentId;
	private String cityName;
	
	
	public ESCityinfo(){
		
	}
	public ESCityinfo(int cityId,int parentId,String cityName)
	{
		this.cityId=cityId;
		this.parentId=parentId;
		this.cityName=cityName;
	}
	/**
	 * Returns 0 for every argument, so any two instances compare as equal.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}
	public int getParentId() {
		return parentId;
	}
	public String getCityName() {
		return cityName;
	}
	public int getCityId() {
		return cityId;
	}
	
}
