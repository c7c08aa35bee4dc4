/*
 * Sends a GET to the interstitial ad's report URL and discards the response.
 */
package com.jalnotra;

/**
 * 插屏广告请求类
 */
final class InstlRequestTask implements Runnable {

    @Override
    public final void run() {
	String url = AdViewInstlActivity.instlAd.getReportUrl();
	BaseAdView.httpGet(url, "");
    }

}
