/*
 * Reacts to a click on the bonus button by reading the activity's bonusCount: negative counts do
 * nothing, 0 to 349 open offers through the AdBonusManager singleton, and 350 or more show a
 * one-button alert.
 */
package app.TalviVo.main;

import android.app.AlertDialog;
import android.view.View;

final class BonusClickListener2 implements View.OnClickListener {
    final AppBonusManagerActivity activity;

    BonusClickListener2(AppBonusManagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.bonusCount >= 0) {
            if (activity.bonusCount < 350) {
                AdBonusManager.getInstance().showOffers2(activity, 4);
            } else {
                (new AlertDialog.Builder(activity)).setMessage(2131099835).setPositiveButton(2131099723, null).show();
            }
        }
    }
}
