/*
 * Commits names edited in the rename dialog. For the first length presets, each pending name that
 * differs from the current one replaces it and is stored under RemoteJoystickConfigureName plus
 * that preset's id. Unchanged names write nothing, and one commit follows the loop.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;

final class JoystickNameSaveListener implements NameChangeListener {
    final ButtonConfigPagerAdapter owner;

    JoystickNameSaveListener(ButtonConfigPagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void saveNames(int length) {
        SharedPreferences.Editor editor = owner.prefs.edit();

        for (int idx = 0; idx < length; idx++) {
            if (!owner.playerNames[idx].equals(owner.pendingPlayerNames[idx])) {
                owner.playerNames[idx] = owner.pendingPlayerNames[idx];
                editor.putString("RemoteJoystickConfigureName" + owner.playerIds[idx], owner.playerNames[idx]);
            }
        }

        editor.commit();
    }
}
