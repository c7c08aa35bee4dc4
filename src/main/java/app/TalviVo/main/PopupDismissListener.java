/*
 * Closes the pad popup on any touch down and clears padPopupShown, so the UI handler's timer
 * message will not dismiss it again.
 */
package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

final class PopupDismissListener implements View.OnTouchListener {
    final RemoteVisualActivity activity;

    PopupDismissListener(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                activity.padPopup.dismiss();
                activity.padPopupShown = false;
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
