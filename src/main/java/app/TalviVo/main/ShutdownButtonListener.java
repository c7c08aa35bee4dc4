package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to shut down.
 */
final class ShutdownButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    ShutdownButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("shutdown");
    }
}
