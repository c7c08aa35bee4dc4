package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to sleep.
 */
final class SleepButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    SleepButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("sleep");
    }
}
