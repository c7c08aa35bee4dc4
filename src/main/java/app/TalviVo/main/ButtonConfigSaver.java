/*
 * Persists a tapped button's caption and its four key labels into the adapter's preferences, under
 * the key prefix of the current configuration.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;

final class ButtonConfigSaver implements ControlClickListener {
    final ControlSettingsAdapter owner;

    ButtonConfigSaver(ControlSettingsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onTap(ButtonControl button) {
        int zIndex = button.getZIndex();
        String prefix = "RemoteCutomContrlButton" + this.owner.configIds[this.owner.configIndex] + "_";
        SharedPreferences.Editor editor = this.owner.prefs.edit();
        // A fixed caption saves the button's own text. Otherwise the default name for its z-index
        // is stored, so defaultNames needs a slot at that index.
        if (button.isTextFixed()) {
            editor.putString(prefix + (zIndex * 10), button.getText());
        } else {
            editor.putString(prefix + (zIndex * 10), this.owner.defaultNames[zIndex]);
        }
        for (int i = 0; i < 4; i++) {
            editor.putString(prefix + ((zIndex * 10) + 1 + i), button.getLabel(i));
        }
        editor.commit();
    }
}
