/*
 * Receives point results from the waps notifier and stores them on the bonus manager before asking
 * it to refresh.
 */
package app.TalviVo.main;

import cn.waps.UpdatePointsNotifier;

final class PointsUpdater implements UpdatePointsNotifier {

    PointsUpdater(AdBonusManager ap) {
        pointsHost = ap;
    }

    final AdBonusManager pointsHost;

    @Override
    public final void getUpdatePoints(String s, int i) {
        pointsHost.wapsPoints = i;
        pointsHost.refreshPoints();
    }

    @Override
    public final void getUpdatePointsFailed(String s) {
        // A failed fetch is recorded as -1 points.
        pointsHost.wapsPoints = -1;
        pointsHost.refreshPoints();
    }
}
