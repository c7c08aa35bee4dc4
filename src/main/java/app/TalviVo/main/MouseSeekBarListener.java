/*
 * Tracks the mouse speed from a seek bar. Each move updates mouseSpeed on the owner, but the value
 * is written to preferences only when the drag ends.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;
import android.widget.SeekBar;

final class MouseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RemoteMouseSettingActivity owner;

    MouseSeekBarListener(RemoteMouseSettingActivity activity) {
        owner = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.mouseSpeed = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Saves under MouseSeekBar once per drag rather than on every progress step.
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putInt("MouseSeekBar", owner.mouseSpeed);
        editor.commit();
    }
}
