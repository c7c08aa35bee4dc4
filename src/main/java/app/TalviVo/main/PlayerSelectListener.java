/*
 * Handles choices in the player spinner: a real player entry switches the configuration, while the
 * trailing add-player entry opens the name dialog instead.
 */
package app.TalviVo.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class PlayerSelectListener implements AdapterView.OnItemSelectedListener {

    PlayerSelectListener(SettingsPagerAdapter adapter) {
        settings = adapter;
    }

    final SettingsPagerAdapter settings;

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i,
                                     long l) {
        Log.v("DalreTro", "PlayerSelect position = " + i);
        // Choosing the extra item after the last name snaps the spinner back to the current player
        // and copies all names into the backup array, so the dialog edits a copy that NameSaver
        // later copies back.
        if (i == settings.addPlayerPosition) {
            settings.playerSpinner.setSelection(settings.selectedPlayer, true);
            for (int j = 0; j < settings.playerNames.length; j++) {
                settings.playerNamesBackup[j] = settings.playerNames[j];
            }
            settings.nameDialog.show(settings.playerNamesBackup,
                    settings.playerNames.length, settings.nameCallback, settings.viewContext);
        } else {
            settings.selectPlayer(i);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
