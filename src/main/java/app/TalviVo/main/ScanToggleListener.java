package app.TalviVo.main;

import android.view.View;

/** The scan button: stops a running scan, or starts a new one. */
final class ScanToggleListener implements View.OnClickListener {
        final NetworkManagerActivity activity;

        ScanToggleListener(NetworkManagerActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                if (Boolean.TRUE.equals(activity.scanning)) {
                        activity.manager.stopScan();
                        activity.stopScan();
                } else {
                        activity.startScan();
                }
        }
}
