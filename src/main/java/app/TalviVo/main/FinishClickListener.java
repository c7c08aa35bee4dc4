/*
 * Handles a dialog click by finishing the activity, then asking the FunctionMenuBuilder singleton
 * to launch the function for the clicked item index.
 */
package app.TalviVo.main;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final ControlBaseActivity activity;
	FinishClickListener(ControlBaseActivity activity) {
		this.activity = activity;
	}
	@Override public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		FunctionMenuBuilder.getInstance().launchFunction(activity, which);
	}
}
