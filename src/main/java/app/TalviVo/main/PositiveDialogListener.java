package app.TalviVo.main;

import android.content.DialogInterface;

/**
 * OK of the system manager's confirmation: sends the command chosen by the button.
 */
final class PositiveDialogListener implements DialogInterface.OnClickListener {
    final RemoteSystemManagerActivity owner;

    PositiveDialogListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.executePendingCommand();
    }
}
