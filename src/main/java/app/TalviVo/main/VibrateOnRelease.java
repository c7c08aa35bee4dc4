/*
 * On release, vibrates for 50 ms only when the adapter's pressOption is 1. Option 0 or any other
 * value does nothing.
 */
package app.TalviVo.main;

final class VibrateOnRelease implements ControlReleaseListener {
    final ControlSettingsAdapter owner;

    VibrateOnRelease(ControlSettingsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onRelease() {
        switch (this.owner.pressOption) {
            case 1:
                this.owner.vibrator.vibrate(50L);
                break;
        }
    }
}
