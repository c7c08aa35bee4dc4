/*
 * Turns a points-changed callback into a message on the static updateHandler, with what 0 and the
 * bonus activity as obj, which is the shape BonusRefreshHandler reads.
 */
package app.TalviVo.main;

import android.os.Message;

final class BonusChangeNotifier implements BonusChangeListener {
    final AppBonusManagerActivity activity;

    BonusChangeNotifier(AppBonusManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPointsChanged() {
        Message message = new Message();
        message.obj = this.activity;
        message.what = 0;
        AppBonusManagerActivity.updateHandler.sendMessage(message);
    }
}
