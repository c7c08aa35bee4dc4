package app.TalviVo.main;

import android.os.Handler;
import android.os.Message;

/**
 * The device screen's handler for RemoteControlManager events: list changes and connection changes
 * redraw the list, the end of a scan stops the scan display, a lost channel refreshes the manager.
 */
final class NetworkHandler extends Handler {
        final NetworkManagerActivity activity;

        NetworkHandler(NetworkManagerActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
                switch (msg.what) {
                        case 0:
                        case 1:
                                this.activity.refreshList(true);
                                break;
                        case 5:
                                this.activity.stopScan();
                                break;
                        case 111:
                                RemoteControlManager.getInstance().refresh();
                                break;
                }
        }
}
