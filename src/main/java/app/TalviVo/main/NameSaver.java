/*
 * Commits names edited in the player-name dialog by copying them from the backup array into the
 * live names and persisting each one.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;

final class NameSaver implements NameChangeListener {
    NameSaver(SettingsPagerAdapter adapter) {
        settings = adapter;
    }

    final SettingsPagerAdapter settings;

    @Override
    public final void saveNames(int i) {
        SharedPreferences.Editor editor = settings.prefs.edit();
        // Only the first i entries are copied and saved, each under the config id at the same
        // position.
        for (int j = 0; j < i; j++) {
            settings.playerNames[j] = settings.playerNamesBackup[j];
            editor.putString("RemoteJoystickConfigureName" + settings.configIds[j],
                    settings.playerNames[j]);
        }
        editor.commit();
    }
}
