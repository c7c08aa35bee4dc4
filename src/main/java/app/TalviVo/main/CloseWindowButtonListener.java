package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to close the active window (Alt+F4).
 */
final class CloseWindowButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    CloseWindowButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand(null);
    }
}
