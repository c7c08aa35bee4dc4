/*
 * On message what 0, reloads the bonus activity's count and then redraws its views; any other code
 * does nothing.
 */
package app.TalviVo.main;

import android.os.Handler;
import android.os.Message;

final class BonusRefreshHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        // The cast runs before the switch, so obj must be an AppBonusManagerActivity or null for
        // every message code.
        AppBonusManagerActivity activity = (AppBonusManagerActivity) message.obj;
        switch (message.what) {
            case 0:
                AppBonusManagerActivity.refreshBonusCount(activity);
                AppBonusManagerActivity.refreshViews(activity);
            default:
        }
    }
}
