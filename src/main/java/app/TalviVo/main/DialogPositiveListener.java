/*
 * Makes the dialog's positive button act like the activity's toggle control by calling
 * onToggleClickListener with a null view, which that listener must tolerate.
 */
package app.TalviVo.main;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
    final AppMainActivity activity;

    DialogPositiveListener(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.onToggleClickListener.onClick(null);
    }
}
