/*
 * Receives point-update results for AdBonusManager; both the success and failure callbacks do
 * nothing.
 */
package app.TalviVo.main;

import cn.waps.UpdatePointsNotifier;

final class UpdatePointsListener implements UpdatePointsNotifier {
    final AdBonusManager owner;

    UpdatePointsListener(AdBonusManager manager) {
        owner = manager;
    }

    @Override
    public final void getUpdatePoints(String currencyName, int pointTotal) {
    }

    @Override
    public final void getUpdatePointsFailed(String error) {
    }
}
