package app.TalviVo.main;

import android.widget.SeekBar;

/**
 * Volume bar of the remote screen's settings: keeps the current volume; it is saved when the
 * screen pauses and set on the sound when the remote screen resumes.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RemoteVisualSettingActivity activity;

    VolumeSeekListener(RemoteVisualSettingActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        RemoteVisualSettingActivity.volume = progress;
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
