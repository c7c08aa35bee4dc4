package app.TalviVo.main;

import android.app.AlertDialog;
import android.view.View;

final class AndroidTabClickListener implements View.OnClickListener {
	final AppMainActivity activity;

	AndroidTabClickListener(AppMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Mode 2 is selectable only when connection.state is 0 (not connected). Otherwise a message
		// asks to disconnect first, unless mode 2 is already active.
		if (this.activity.connection.state == 0) {
			ControlMode.getInstance().setMode(2, 0);
			this.activity.updateViews();
		} else if (ControlMode.getInstance().getMode() != 2) {
			new AlertDialog.Builder(this.activity)
					.setMessage(R.string.purchase_need_android).setPositiveButton(R.string.ok, null)
					.show();
		}
	}
}
