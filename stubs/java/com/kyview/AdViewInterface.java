// Stand-in for the AdView (kyview) ad aggregator's callback interface.
package com.kyview;

public interface AdViewInterface {
    void onClickAd();
    void onClosedAd();
    void onDisplayAd();
}
