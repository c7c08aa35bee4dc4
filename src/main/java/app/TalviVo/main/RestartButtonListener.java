package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to restart.
 */
final class RestartButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    RestartButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("restart");
    }
}
