package app.TalviVo.main;

import android.view.View;

final class SecondBlockClickListener implements View.OnClickListener {
    final AppBonusManagerActivity activity;

    SecondBlockClickListener(AppBonusManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Claims the points earned on the offer wall: the balance is read again and the title shows it
     * once the points listener has been told.
     */
    @Override
    public final void onClick(View view) {
        AdBonusManager.getInstance().loadPoints(this.activity);
    }
}
