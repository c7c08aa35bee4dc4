package app.TalviVo.main;

import android.content.SharedPreferences;

final class ButtonSaver implements ControlClickListener {

    ButtonSaver(SettingsPagerAdapter adapter) {
        settings = adapter;
    }

    final SettingsPagerAdapter settings;

    @Override
    public final void onTap(ButtonControl b) {
        // Writes the same key layout that loadButtons reads. If the text is not fixed, the default
        // name is stored instead of the current label. Once a label exists, loads use the stored
        // values.
        int ai = b.getZIndex();
        String s = "RemoteJoystickButton" + settings.configIds[settings.selectedPlayer] + "_";
        SharedPreferences.Editor editor = settings.prefs.edit();
        if (b.isTextFixed()) {
            editor.putString(s + ai * 10, b.getText());
        } else {
            editor.putString(s + ai * 10, settings.names[ai]);
        }
        for (int i = 0; i < 4; i++) {
            editor.putString(s + (ai * 10 + 1 + i), b.getLabel(i));
        }
        editor.commit();
    }
}
