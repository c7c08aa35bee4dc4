/*
 * Holds the parameters of one ad request. They are fixed in the constructor and only read
 * afterwards, since there are no setters.
 */
package com.jalnotra.model;

/**
 * 广告请求参数
 */
public class AdRequest {

    private int platform;
    private String appId;
    private String zoneId;
    private String userId;
    private String size;
    private String version;

    /**
     * No argument is checked, so null strings are kept and returned by the getters unchanged.
     */
    public AdRequest(int platform, String appId, String zoneId, String userId,
	    String size, String version) {
	this.platform = platform;
	this.appId = appId;
	this.zoneId = zoneId;
	this.userId = userId;
	this.size = size;
	this.version = version;
    }

    public int getPlatform() {
	return platform;
    }

    public String getAppId() {
	return appId;
    }

    public String getZoneId() {
	return zoneId;
    }

    public String getUserId() {
	return userId;
    }

    public String getSize() {
	return size;
    }

    public String getVersion() {
	return version;
    }
}
