package com.valneto.common.imap;

import android.view.View;

/**
 * Identified, named group of map overlays that can be shown, hidden or cleared together.
 * IMapPOILayer adds POI handling.
 */
public interface IMapLayer{
	/**
	 * Get layer id
	 * @return id
	 */
	int getId();
	
	/**
	 * Custom layer id
	 * @param id
	 */
	void setId(int id);
	
	/**
	 * get Custom layer name
	 * @return name
	 */
	String getName();
	
	/**
	 * Custom layer name
	 * @param name
	 */
	void setName(String name);
	
	/**
	 * Get any Custom data 
	 * @return custom data
	 */
	Object getUserData();
	
	/**
	 * Custom any data
	 * @param data any data
	 */
	void setUserData(Object data);
	
	/**
	 * Clear all the POI in Layer
	 */
	boolean removeAll();
	
	/**
	 * Debug
	 */
	void dump();
	
	/**
	 * Set Popup Window when POI in Layer was clicked
	 * @param popup
	 * @param yOffset
	 */
	boolean setPopupWindow(View popup, int yOffset);
	
	/**
	 * Hide Layer
	 * @return true or false
	 */
	boolean hide();
	
	/**
	 * Show Layer
	 * @return true or false
	 */
	boolean show();
	
	public String toString();
}
