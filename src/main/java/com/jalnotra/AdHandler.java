/*
 * Forwards each non-null message posted to this handler to its BaseAdView's onAdMessage, on the
 * looper thread the handler is bound to.
 */
package com.jalnotra;

import android.os.Handler;
import android.os.Message;

/**
 * 广告,控制，处理handler
 */
final class AdHandler extends Handler {

    private BaseAdView adView;

    AdHandler(BaseAdView adView) {
	this.adView = adView;
    }

    @Override
    public final void handleMessage(Message msg) {
	if (msg != null) {
	    this.adView.onAdMessage(msg);
	}
    }
}
