package app.TalviVo.main;

import android.view.View;

final class EditSettingsListener implements View.OnClickListener {
    final RemoteCustomControlActivity activity;

    EditSettingsListener(RemoteCustomControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens the editor for the activity's custom control buttons.
        SettingActivity.launch(this.activity, this.activity.controller);
    }
}
