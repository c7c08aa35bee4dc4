package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to sleep.
 */
final class FourthButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    FourthButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("sleep");
    }
}
