package app.TalviVo.main;

import android.app.AlertDialog;
import android.view.View;

final class PhoneKeyboardButtonListener implements View.OnClickListener {
	final RemoteVisualActivity activity;

	PhoneKeyboardButtonListener(RemoteVisualActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Servers that report a version below 20800 get a dialog saying so instead of the phone keyboard.
		if (ServerInfo.getInstance().getVersion() < 20800)
			(new AlertDialog.Builder(activity)).setMessage(R.string.visual_old_server)
					.setPositiveButton(R.string.ok, null).show();
		else
			RemoteKeyInputConnection.showKeyboard(activity, activity.getKeyMap());
	}
}
