/*
 * Dispatches main-activity messages: codes 0, 1 and 5 all call updateViews, and 111 asks the
 * RemoteControlManager instance to refresh. Any other code is ignored.
 */
package app.TalviVo.main;

import android.os.Handler;
import android.os.Message;

final class MainActivityHandler extends Handler {
    final AppMainActivity activity;

    MainActivityHandler(AppMainActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.updateViews();
                break;
            case 1:
                this.activity.updateViews();
                break;
            case 5:
                this.activity.updateViews();
                break;
            case 111:
                // If there is no instance, the refresh is skipped.
                RemoteControlManager conn = RemoteControlManager.getInstance();
                if (conn != null) {
                    conn.refresh();
                    break;
                }
                break;
        }
    }
}
