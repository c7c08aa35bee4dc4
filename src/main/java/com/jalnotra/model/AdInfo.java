/*
 * Holds the fields of one ad, filled through setters. Only the id, the link and the show-monitor
 * URL can be read back. The three static init methods have empty bodies and touch no instance
 * state.
 */
package com.jalnotra.model;

/**
 * 一条广告
 */
public class AdInfo {

    /**
     * Of these fields, only adId, adLink and monitorShowUrl have getters. The rest are stored here
     * and never read within this class.
     */
    private String adInfoCode;
    private String adId;
    private String apiUrl;
    private String adLink;
    private String adStartTime;
    private String adTitleImage;
    private String adIcon;
    private String adTitle;
    private String subtitle;
    private String giftImageUrl;
    private String adLoadUrl;
    private String downloadAppName;
    private String downloadAppIcon;
    private String downloadPackageName;
    private String monitorShowUrl;
    private String monitorClickUrl;
    private String deviceInfo;
    /**
     * Both ints stay 0 until their setters run. This class gives no meaning to any of their
     * values.
     */
    private int adType;
    private int actionType;

    /**
     * The ad's tracking ("abi") block is read and dropped.
     */
    public static void initTracking() {
    }

    /**
     * The ad's download ("apn") block is read and dropped.
     */
    public static void initDownload() {
    }

    /**
     * The ad's monitor ("das") block is read and dropped.
     */
    public static void initMonitor() {
    }

    /**
     * Every setter stores its argument as is, with no checks, so null or empty strings pass
     * straight through to the getters.
     */
    public void setAdInfoCode(String adInfoCode) {
	this.adInfoCode = adInfoCode;
    }

    public void setAdId(String adId) {
	this.adId = adId;
    }

    public void setApiUrl(String apiUrl) {
	this.apiUrl = apiUrl;
    }

    public void setAdLink(String adLink) {
	this.adLink = adLink;
    }

    public void setAdStartTime(String adStartTime) {
	this.adStartTime = adStartTime;
    }

    public void setAdTitleImage(String adTitleImage) {
	this.adTitleImage = adTitleImage;
    }

    public void setAdIcon(String adIcon) {
	this.adIcon = adIcon;
    }

    public void setAdTitle(String adTitle) {
	this.adTitle = adTitle;
    }

    public void setSubtitle(String subtitle) {
	this.subtitle = subtitle;
    }

    public void setGiftImageUrl(String giftImageUrl) {
	this.giftImageUrl = giftImageUrl;
    }

    public void setAdLoadUrl(String adLoadUrl) {
	this.adLoadUrl = adLoadUrl;
    }

    public void setDownloadAppName(String downloadAppName) {
	this.downloadAppName = downloadAppName;
    }

    public void setDownloadAppIcon(String downloadAppIcon) {
	this.downloadAppIcon = downloadAppIcon;
    }

    public void setDownloadPackageName(String downloadPackageName) {
	this.downloadPackageName = downloadPackageName;
    }

    public void setMonitorShowUrl(String monitorShowUrl) {
	this.monitorShowUrl = monitorShowUrl;
    }

    public void setMonitorClickUrl(String monitorClickUrl) {
	this.monitorClickUrl = monitorClickUrl;
    }

    public void setDeviceInfo(String deviceInfo) {
	this.deviceInfo = deviceInfo;
    }

    public void setAdType(int adType) {
	this.adType = adType;
    }

    public void setActionType(int actionType) {
	this.actionType = actionType;
    }

    /**
     * Returns null until setAdId has run.
     */
    public String getAdId() {
	return adId;
    }

    /**
     * Returns null until setAdLink has run.
     */
    public String getAdLink() {
	return adLink;
    }

    /**
     * An interstitial's display is reported to its show-monitor URL.
     */
    public String getReportUrl() {
	// Returns null when no show-monitor URL was set, so callers that report a display must allow
	// for that.
	return monitorShowUrl;
    }
}
