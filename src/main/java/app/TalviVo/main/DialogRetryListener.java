/*
 * Retries opening the activity's requestedIndex with second argument 1. It clears
 * RemoteControlManager.pending first, so openItem runs with the flag false.
 */
package app.TalviVo.main;

import android.content.DialogInterface;

final class DialogRetryListener implements DialogInterface.OnClickListener {
    final AppMainActivity activity;

    DialogRetryListener(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RemoteControlManager.pending = false;
        this.activity.openItem(this.activity.requestedIndex, 1);
    }
}
