package app.TalviVo.main;

import android.view.View;

final class SettingsClickListener2 implements View.OnClickListener {
    final RemoteJoystickActivity activity;

    SettingsClickListener2(RemoteJoystickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens settings for the activity's joystick controller.
        SettingActivity.launch(this.activity, this.activity.joystickController);
    }
}
