package app.TalviVo.main;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class PressOptionListener implements AdapterView.OnItemSelectedListener {
    final ControlSettingsAdapter owner;

    PressOptionListener(ControlSettingsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The spinner position itself is stored as the option (0 none, 1 vibration), which the
        // adapter and VibrateOnRelease read.
        this.owner.pressOption = position;
        SharedPreferences.Editor editor = this.owner.prefs.edit();
        editor.putInt("RemoteCutomContrlButtonPressOption", position);
        editor.commit();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
