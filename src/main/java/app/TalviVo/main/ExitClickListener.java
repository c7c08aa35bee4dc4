/*
 * Dialog click handler that closes the activity and then launches the function at the clicked
 * item's index through the shared menu builder.
 */
package app.TalviVo.main;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener(RemoteMediaActivity remoteMediaActivity) {
        activity = remoteMediaActivity;
    }

    final RemoteMediaActivity activity;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
        FunctionMenuBuilder.getInstance().launchFunction(activity, i);
    }
}
