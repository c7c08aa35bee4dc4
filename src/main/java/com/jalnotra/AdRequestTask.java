/*
 * Runs one ad request off the caller's thread: it checks connectivity, fetches by GET, parses the
 * reply into the view's adResponse, adList, currentAd and remainingAds, then lets onAdReady show
 * the first ad. Each branch ends in a sendResult call, with what 0 for success and 1 for failure,
 * so the view's handler receives the outcome on its own thread.
 */
package com.jalnotra;

import com.jalnotra.model.AdInfo;
import com.jalnotra.util.AdUtil;

import java.util.ArrayList;

/**
 * 处理广告请求
 */
public final class AdRequestTask implements Runnable {

    private BaseAdView adView;

    private String requestParams;

    private String response;

    private String requestUrl;

    public AdRequestTask(BaseAdView adView, String requestParams,
	    String requestUrl) {
	this.adView = adView;
	this.requestParams = requestParams;
	this.requestUrl = requestUrl;
    }

    @Override
    public final void run() {
	boolean isConnect = AdUtil.isNetworkAvailable(this.adView.context);
	if (!isConnect) {
	    this.adView.sendResult(1, "Network is unavaliable");
	    return;
	}
	response = BaseAdView.httpGet(requestUrl, requestParams);
	if (response != null) {
	    adView.adResponse = this.adView.parseResponse(response);
	    // parseResponse leaves result at 0 when the JSON cannot be parsed or res is missing, so
	    // those cases also land in the message branch below, where a null message is replaced by
	    // sendResult's placeholder text.
	    if (this.adView.adResponse.getResult() != 0) {
		adView.adList = this.adView.parseAds(adView.adResponse.getAd());
		if ((adView.adList != null) && (!(adView.adList.isEmpty()))) {
		    this.adView.currentAd = ((AdInfo) this.adView.adList.get(0));
		    if (this.adView.adList.size() > 0) {
			// remainingAds is a copy of adList minus its head, so later ads can be taken from it
			// without changing adList.
			this.adView.remainingAds = new ArrayList(
				this.adView.adList);
			this.adView.remainingAds.remove(0);
		    }
		    // A false return from the subclass is reported as a bitmap failure.
		    boolean result = this.adView
			    .onAdReady(this.adView.currentAd);
		    if (result) {
			this.adView
				.sendResult(
					0,
					"OK");
		    } else {
			this.adView
				.sendResult(
					1,
					"CREATE_BITMAP_FAILED");
		    }
		} else {
		    this.adView
			    .sendResult(
				    1,
				    "NO_FILL");
		}

	    } else {
		this.adView
			.sendResult(
				1,
				this.adView.adResponse.getMessage());
	    }
	} else {
	    this.adView.sendResult(
		    1,
		    "GET_AD_FAILED");
	}
    }

}
