package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to lock.
 */
final class LockButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    LockButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("lock");
    }
}
