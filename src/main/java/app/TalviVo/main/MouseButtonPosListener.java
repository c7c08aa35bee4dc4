/*
 * Keeps the mouse-button position chosen in a spinner. It sets buttonPos on the settings activity
 * and commits it at once under MouseButtonPos, so the choice survives a restart.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class MouseButtonPosListener implements AdapterView.OnItemSelectedListener {
    final RemoteMouseSettingActivity owner;

    MouseButtonPosListener(RemoteMouseSettingActivity activity) {
        owner = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.buttonPos = position;
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putInt("MouseButtonPos", owner.buttonPos);
        editor.commit();
    }

    @Override
    public final void onNothingSelected(AdapterView arg0) {
    }
}
