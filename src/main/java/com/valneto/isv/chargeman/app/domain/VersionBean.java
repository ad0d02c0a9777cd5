/*
 * Carries an app type code, which reads -1 until setAppType is called.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 应用版本信息
 */
 public class VersionBean
{

	 private int appType = -1;
	 
    public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

}
