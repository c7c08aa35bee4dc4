/*
 * Handles a choice in the numpad's exit dialog by closing the numpad screen and then starting the
 * chosen function.
 */
package app.TalviVo.main;

import android.content.DialogInterface;

final class NumpadExitDialogListener implements DialogInterface.OnClickListener {
    final RemoteNumpadActivity owner;

    NumpadExitDialogListener(RemoteNumpadActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.finish();
        // The clicked item index is passed on as the function to launch.
        FunctionMenuBuilder.getInstance().launchFunction(owner, which);
    }
}
