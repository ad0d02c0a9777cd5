/*
 * Carries one app version record as strings: a version sequence, app name, operating system type,
 * major and minor version parts, release time, install file name and a remark. Fields are only
 * stored and returned, and nothing here parses, checks or compares them.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 应用版本信息
 */
public class VersionResultBean extends BaseBean
{
	// APP版本编号
    private String appVersionSeq;

    // APP名称
    private String appName;

    // 操作系统类型
    private String osType;

    // APP版本主版本
    private String verMajor;

    // APP版本次版本
    private String verMinor;
    
    // 版本发布时间
    private String releaseTime;
    
    // 安装文件名
    private String appFilename;
    
    // 备注
    private String remark;

	/**
	 * Major and minor parts are separate Strings, so string order would rank "10" below "9"; any
	 * ordering of versions needs numeric parsing of each part.
	 */
	public String getVerMajor() {
		return verMajor;
	}

	public void setVerMajor(String verMajor) {
		this.verMajor = verMajor;
	}

	public String getVerMinor() {
		return verMinor;
	}

	public void setVerMinor(String verMinor) {
		this.verMinor = verMinor;
	}

	public String getAppFilename() {
		return appFilename;
	}

	public void setAppFilename(String appFilename) {
		this.appFilename = appFilename;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

    public String getAppVersionSeq() {
        return appVersionSeq;
    }

    public void setAppVersionSeq(String appVersionSeq) {
        this.appVersionSeq = appVersionSeq;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Release time is a plain String with no format enforced here, so it is returned exactly as it
     * was set.
     */
    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

}
