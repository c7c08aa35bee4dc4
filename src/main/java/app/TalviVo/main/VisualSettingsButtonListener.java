package app.TalviVo.main;

import android.view.View;

/**
 * Controls popup, right button: opens the remote screen's settings. They are applied when the
 * remote screen resumes.
 */
final class VisualSettingsButtonListener implements View.OnClickListener {
    final RemoteVisualActivity activity;

    VisualSettingsButtonListener(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.hideControlsPopup();
        RemoteVisualSettingActivity.launch(activity, activity.settingsCallback);
    }
}
