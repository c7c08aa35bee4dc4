/*
 * Runs timer requests on the handler's thread. Message 0 hides the controls popup if shown,
 * message 1 dismisses the pad popup and clears its flag, and other codes do nothing.
 */
package app.TalviVo.main;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
    final RemoteVisualActivity activity;

    UiHandler(RemoteVisualActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                if (activity.controlsShown)
                    activity.hideControlsPopup();
                break;
            case 1:
                // Checking the flag skips a popup already closed by a touch.
                if (activity.padPopupShown) {
                    activity.padPopup.dismiss();
                    activity.padPopupShown = false;
                }
                break;
        }
    }
}
