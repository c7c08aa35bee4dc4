package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to log off.
 */
final class LogoffButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    LogoffButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("logoff");
    }
}
