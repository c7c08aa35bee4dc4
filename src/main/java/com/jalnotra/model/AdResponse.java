/*
 * Holds what came back from one ad request, filled by setters. Result, ad and message can be read
 * back. Source and both gap times are stored only.
 */
package com.jalnotra.model;

/**
 * 广告请求的返回结果
 */
public class AdResponse {

    /**
     * Every int field stays 0 and every String field stays null until its setter runs.
     */
    private int result;
    private int source;
    private String ad;
    private int showGapTime;
    private int adGapTime;
    private String message;

    /**
     * The server's configuration block ("co") is read and dropped.
     */
    public static void initConfig() {
    }

    /**
     * The server's location block ("la") is read and dropped.
     */
    public static void initLocation() {
    }

    public void setResult(int result) {
	this.result = result;
    }

    public int getResult() {
	return result;
    }

    public void setSource(int source) {
	this.source = source;
    }

    public void setAd(String ad) {
	this.ad = ad;
    }

    public String getAd() {
	return ad;
    }

    public void setShowGapTime(int showGapTime) {
	this.showGapTime = showGapTime;
    }

    public void setAdGapTime(int adGapTime) {
	this.adGapTime = adGapTime;
    }

    public void setMessage(String message) {
	this.message = message;
    }

    public String getMessage() {
	return message;
    }
}
