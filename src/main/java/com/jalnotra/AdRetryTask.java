package com.jalnotra;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现广告请求的重试。 重试机制，在请求失败后，每隔30秒重试，且仅重试3次后丢弃
 */
public final class AdRetryTask implements Runnable {

    /** One daemon timer for every rerun, so no timer thread is left behind per run. */
    private static final Timer retryTimer = new Timer(true);

    boolean isPost = false;
    String baseUrl;
    String requestKey;

    public AdRetryTask(String key, String url, boolean isPost) {
	this.baseUrl = url;
	this.requestKey = key;
	this.isPost = isPost;
    }

    /**
     * Each request key gets its own count. The first run stores 0, and each rerun adds one. The
     * run that finds 3 removes the key and sends nothing, so at most four requests are made.
     */
    @Override
    public final void run() {
	try {
	    // A null key does nothing.
	    if (this.requestKey != null) {
		// Tasks run at once on several threads: the shared counts change under one lock.
		synchronized (AdRetryTask.class) {
		    if (BaseAdView.retryCounts == null) {
			BaseAdView.retryCounts = new HashMap();
		    }
		    if (BaseAdView.retryCounts.isEmpty()) {
			BaseAdView.retryCounts.put(requestKey, 0);
		    } else {
			if (BaseAdView.retryCounts.containsKey(requestKey)) {
			    // 尝试3次请求后将这个请求数列上去除
			    int tryCount = (Integer) BaseAdView.retryCounts.get(requestKey);
			    if (tryCount == 3) {
				BaseAdView.retryCounts.remove(requestKey);
				return;
			    }
			    BaseAdView.retryCounts.put(requestKey, ++tryCount);
			} else {
			    BaseAdView.retryCounts.put(requestKey, 0);
			}
		    }
		}

		// 重新启动一个请求，并在30秒后重试
		RetryTimerTask retryTask = new RetryTimerTask(this);
		String response = null;
		if (!isPost) {
		    response = BaseAdView.httpGet(baseUrl, requestKey);
		} else {
		    response = BaseAdView.httpPost(baseUrl, requestKey);
		}
		// A null response or res == 0 schedules a rerun after 30 seconds on the shared Timer.
		if (response == null) {
		    retryTimer.schedule(retryTask, 30000);
		} else {
		    // A non-JSON body throws JSONException, and then no rerun is scheduled.
		    JSONObject json = new JSONObject(response);
		    int result = json.optInt("res", 0);
		    if (result == 0) {
			retryTimer.schedule(retryTask, 30000);
		    }
		}
	    }
	} catch (JSONException e) {
	}
    }

}
