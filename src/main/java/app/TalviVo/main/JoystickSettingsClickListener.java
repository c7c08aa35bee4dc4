/*
 * Settings button of the joystick screen: a click opens SettingActivity with the activity's
 * joystickController, read at click time rather than when the listener is built.
 */
package app.TalviVo.main;

import android.view.View;

final class JoystickSettingsClickListener implements View.OnClickListener {
    final RemoteJoystickActivity activity;

    JoystickSettingsClickListener(RemoteJoystickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens settings for the activity's joystick controller.
        SettingActivity.launch(this.activity, this.activity.joystickController);
    }
}
