package app.TalviVo.main;

import android.widget.SeekBar;

/**
 * Speed bar of the touch-mouse screens: speed/50 is the touchpad scale, so 50 gives 1.0 and 100
 * gives 2.0.
 */
final class MouseSpeedListener implements SeekBar.OnSeekBarChangeListener {
    final TouchMouseActivity owner;

    MouseSpeedListener(TouchMouseActivity activity) {
        owner = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.mouseSpeed = progress;
        owner.speedScale = (float) ((double) owner.mouseSpeed / 50D);
        owner.touchView.setScale(owner.speedScale);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
