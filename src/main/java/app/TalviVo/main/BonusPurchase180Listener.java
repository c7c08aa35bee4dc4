/*
 * Spends 180 bonus points for three ad-free days when the activity's count allows it. The local
 * count and the AdBonusManager balance are both lowered before the views refresh.
 */
package app.TalviVo.main;

import android.view.View;

final class BonusPurchase180Listener implements View.OnClickListener {
    final AppBonusManagerActivity activity;

    BonusPurchase180Listener(AppBonusManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Example: 200 points leaves 20, while 179 does nothing and shows no message.
        if (this.activity.bonusCount >= 180) {
            this.activity.bonusCount -= 180;
            AdBonusManager.getInstance().spendPoints2(this.activity, 180);
            AdBonusManager.getInstance().removeAdsForDays(this.activity, 3);
            AppBonusManagerActivity.refreshViews(this.activity);
        }
    }
}
