package app.TalviVo.main;

import android.app.AlertDialog;
import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
	final RemoteVisualActivity activity;

	PurchaseClickListener(RemoteVisualActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Servers that report a version below 20800 get a dialog instead of the purchase flow.
		if (ServerInfo.getInstance().getVersion() < 20800)
			(new AlertDialog.Builder(activity)).setMessage(2131099711)
					.setPositiveButton(2131099723, null).show();
		else
			RemoteKeyInputConnection.showKeyboard(activity, activity.getKeyMap());
	}
}
