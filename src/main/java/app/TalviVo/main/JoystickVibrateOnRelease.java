/*
 * On a joystick release, vibrates the adapter's vibrator for 50 ms when its pressOption is 1; any
 * other option does nothing.
 */
package app.TalviVo.main;

final class JoystickVibrateOnRelease implements ControlReleaseListener {
    JoystickVibrateOnRelease(SettingsPagerAdapter adapter) {
        settings = adapter;
    }

    final SettingsPagerAdapter settings;

    @Override
    public final void onRelease() {
        switch (settings.pressOption) {
            case  1:
                settings.vibrator.vibrate(50L);
                return;

        }
    }
}
