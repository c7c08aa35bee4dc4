/*
 * Joystick press-option spinner of the settings page: each selection goes to
 * SettingsPagerAdapter.savePressOption together with the adapter.
 */
package app.TalviVo.main;

import android.view.View;
import android.widget.AdapterView;

final class JoystickPressOptionListener implements AdapterView.OnItemSelectedListener {
    JoystickPressOptionListener(SettingsPagerAdapter adapter) {
        settings = adapter;
    }

    final SettingsPagerAdapter settings;

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i,
                                     long l) {
        // The spinner position is passed unchanged as the option; clearing the selection saves
        // nothing.
        SettingsPagerAdapter.savePressOption(settings, i);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
