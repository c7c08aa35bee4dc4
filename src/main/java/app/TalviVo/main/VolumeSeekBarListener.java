/*
 * Drives the numpad key-sound volume from a seek bar. Progress is tracked live, and on release it
 * is clamped, applied to the keypad and saved under VolumeSeekBar.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RemoteNumpadActivity owner;

    VolumeSeekBarListener(RemoteNumpadActivity activity) {
        owner = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.volume = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The keypad is fetched from the activity on first use and reused afterwards.
        if (owner.keypad == null) {
            owner.keypad = (NumpadKeyboard) owner.getPad();
        }

        // Values below 10 are treated as muted
        if (owner.volume < 10) {
            owner.volume = 0;
            owner.volumeLabel.setTextColor(Color.GRAY);
        } else {
            owner.volumeLabel.setTextColor(Color.BLACK);
        }

        // NumpadKeyboard divides by 100, so 50 becomes 0.5 and 0 silences the key sounds.
        owner.keypad.setVolume(owner.volume);

        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putInt("VolumeSeekBar", owner.volume);
        editor.commit();
    }
}
