package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to log off.
 */
final class ThirdButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    ThirdButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("logoff");
    }
}
