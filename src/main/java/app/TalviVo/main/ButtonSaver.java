/*
 * Persists a tapped button's text and its four slot labels to shared preferences, under keys
 * scoped to the currently selected player configuration.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;

final class ButtonSaver implements ControlClickListener {

    ButtonSaver(SettingsPagerAdapter adapter) {
        settings = adapter;
    }

    final SettingsPagerAdapter settings;

    @Override
    public final void onTap(ButtonControl button) {
        int zIndex = button.getZIndex();
        // Keys share the prefix of the selected player's config id, and
        // SettingsPagerAdapter.loadButtons reads these same keys back.
        String prefix = "RemoteJoystickButton" + settings.configIds[settings.selectedPlayer] + "_";
        SharedPreferences.Editor editor = settings.prefs.edit();
        if (button.isTextFixed()) {
            // Key zIndex*10 holds the text, so zIndex 3 writes "_30" and its four labels go to
            // "_31" through "_34".
            editor.putString(prefix + zIndex * 10, button.getText());
        } else {
            // Buttons without fixed text store the default name for their z index instead of their
            // current text.
            editor.putString(prefix + zIndex * 10, settings.names[zIndex]);
        }
        for (int i = 0; i < 4; i++) {
            editor.putString(prefix + (zIndex * 10 + 1 + i), button.getLabel(i));
        }
        editor.commit();
    }
}
