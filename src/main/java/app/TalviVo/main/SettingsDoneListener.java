package app.TalviVo.main;

import android.view.View;

/**
 * OK button of the remote screen's settings: closes the screen, which saves the settings.
 */
final class SettingsDoneListener implements View.OnClickListener {
    final RemoteVisualSettingActivity activity;

    SettingsDoneListener(RemoteVisualSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
