/*
 * Follows the same flow as the 180-point purchase at a smaller scale: 60 points buy one ad-free
 * day, taken from both the activity's count and AdBonusManager.
 */
package app.TalviVo.main;

import android.view.View;

final class BonusPurchase60Listener implements View.OnClickListener {
    final AppBonusManagerActivity activity;

    BonusPurchase60Listener(AppBonusManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // At exactly 60 the purchase goes through and leaves 0.
        if (this.activity.bonusCount >= 60) {
            this.activity.bonusCount -= 60;
            AdBonusManager.getInstance().spendPoints2(this.activity, 60);
            AdBonusManager.getInstance().removeAdsForDays(this.activity, 1);
            AppBonusManagerActivity.refreshViews(this.activity);
        }
    }
}
