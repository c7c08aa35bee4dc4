package app.TalviVo.main;

import android.widget.CompoundButton;

/**
 * Sound check box of the remote screen's settings: sync and volume only matter with sound on.
 */
final class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RemoteVisualSettingActivity activity;

    SoundCheckListener(RemoteVisualSettingActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.soundSyncCheck.setEnabled(checked);
        activity.volumeSeek.setEnabled(checked);
    }
}
