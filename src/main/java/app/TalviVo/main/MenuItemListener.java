package app.TalviVo.main;

import android.content.DialogInterface;

/**
 * Items of the system manager's function menu: close this screen and open the chosen function.
 */
final class MenuItemListener implements DialogInterface.OnClickListener {
    final RemoteSystemManagerActivity owner;

    MenuItemListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.finish();
        FunctionMenuBuilder.getInstance().launchFunction(owner, which);
    }
}
