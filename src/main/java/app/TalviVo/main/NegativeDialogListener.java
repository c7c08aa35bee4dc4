package app.TalviVo.main;

import android.content.DialogInterface;

/**
 * Cancel of the system manager's confirmation: nothing is sent; the dialog closes itself.
 */
final class NegativeDialogListener implements DialogInterface.OnClickListener {
    final RemoteSystemManagerActivity owner;

    NegativeDialogListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
