/*
 * Saves one PadButton of the current preset when it is clicked, using the same key layout that
 * ButtonConfigPagerAdapter reads back.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;

final class MediaButtonSaver implements PadButtonClickListener {
    final ButtonConfigPagerAdapter owner;

    MediaButtonSaver(ButtonConfigPagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(PadButton button) {
        int id = button.getId();
        String prefKey = "RemoteMediaButton" + owner.playerIds[owner.selectedPlayer] + "_";
        SharedPreferences.Editor editor = owner.prefs.edit();

        // A button without fixed text saves the preset's default name for its id instead of its
        // current label.
        if (button.isTextFixed()) {
            editor.putString(prefKey + (id * 10), button.getLabel());
        } else {
            editor.putString(prefKey + (id * 10), owner.defaultButtonNames[id]);
        }

        // All four values are written even if some are null, so the next load takes the
        // stored-label path with exactly these values.
        for (int valueIdx = 0; valueIdx < 4; valueIdx++) {
            editor.putString(prefKey + (id * 10 + 1 + valueIdx), button.getValue(valueIdx));
        }

        editor.commit();
    }
}
