package app.TalviVo.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class MediaPlayerSelectListener implements AdapterView.OnItemSelectedListener {
    final ButtonConfigPagerAdapter owner;

    MediaPlayerSelectListener(ButtonConfigPagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Log.v("DalreTro", "PlayerSelect position = " + position);
        // The extra last entry is not a player. The spinner returns to the current player, and the
        // dialog edits a copy, so playerNames change only in saveNames.
        if (position == owner.addPlayerPosition) {
            owner.playerSpinner.setSelection(owner.selectedPlayer, true);

            for (int i = 0; i < owner.playerNames.length; i++) {
                owner.pendingPlayerNames[i] = owner.playerNames[i];
            }

            owner.nameStore.show(owner.pendingPlayerNames, owner.playerNames.length, owner.nameChangeListener, owner.viewContext);
        } else {
            // Any other position is a player index.
            owner.selectPlayer(position);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView arg0) {}
}
