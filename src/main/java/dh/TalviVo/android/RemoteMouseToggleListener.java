/*
 * Click handler that toggles the activity's touch pad. It hides the pad when touchPadShown is set;
 * otherwise it creates the TouchPadPanel on first use with the activity's sender and shows it,
 * keeping touchPadShown in step.
 */
package dh.TalviVo.android;

import android.view.View;

import com.ixrovia.control.TouchPadPanel;

final class RemoteMouseToggleListener implements View.OnClickListener {
	final RemoteMouseActivityA activity;

	RemoteMouseToggleListener(RemoteMouseActivityA activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.touchPadShown) {
			activity.touchPadShown = false;
			activity.touchPadPanel.hide();
		} else {
			if (activity.touchPadPanel == null) {
				activity.touchPadPanel = new TouchPadPanel(activity, activity.sender);
			}
			activity.touchPadShown = true;
			activity.touchPadPanel.show();
		}
	}
}
