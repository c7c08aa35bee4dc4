package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to shut down.
 */
final class SeventhButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    SeventhButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("shutdown");
    }
}
