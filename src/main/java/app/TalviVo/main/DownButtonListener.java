package app.TalviVo.main;

import android.view.View;

/**
 * Controls popup, bottom button: closes the remote screen.
 */
final class DownButtonListener implements View.OnClickListener {
    final RemoteVisualActivity activity;

    DownButtonListener(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.hideControlsPopup();
        activity.finish();
    }
}
