package com.jalnotra;

import android.app.Activity;

import com.jalnotra.model.AdInfo;

/**
 * 插屏广告界面
 */
public class AdViewInstlActivity extends Activity {

    /**
     * The interstitial ad being shown; InstlRequestTask reports its display.
     */
    public static AdInfo instlAd = null;
}
