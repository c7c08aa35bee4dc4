/*
 * Commits edited configuration names: copies the first count pending names into configNames and
 * stores each one under the name key for its config id. count must not exceed the length of either
 * array.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;

final class ConfigureNameSaver implements NameChangeListener {
    final ControlSettingsAdapter owner;

    ConfigureNameSaver(ControlSettingsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void saveNames(int count) {
        SharedPreferences.Editor editor = this.owner.prefs.edit();
        for (int i = 0; i < count; i++) {
            this.owner.configNames[i] = this.owner.pendingNames[i];
            editor.putString("RemoteCutomContrlConfigureName" + this.owner.configIds[i], this.owner.configNames[i]);
        }
        editor.commit();
    }
}
