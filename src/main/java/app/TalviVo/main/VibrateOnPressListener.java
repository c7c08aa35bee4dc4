/*
 * Gives feedback when a configured button is pressed: a 50 ms vibration when pressOption is 1, and
 * nothing for any other value.
 */
package app.TalviVo.main;

final class VibrateOnPressListener implements PressDownListener {
    final ButtonConfigPagerAdapter owner;

    VibrateOnPressListener(ButtonConfigPagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onPressDown() {
        switch (owner.pressOption) {
            case 1:
                owner.vibrator.vibrate(50L);
                break;
        }
    }
}
