package app.TalviVo.main;

import android.app.AlertDialog;
import android.view.View;

final class PcTabClickListener implements View.OnClickListener {
	PcTabClickListener(AppMainActivity activity) {
		this.activity = activity;
	}

	final AppMainActivity activity;

	@Override
	public final void onClick(View view) {
		// Mode 1 is selectable only when connection.state is 0 (not connected). Otherwise a message
		// asks to disconnect first, unless mode 1 is already active.
		if (this.activity.connection.state == 0) {
			ControlMode.getInstance().setMode(1, 0);
			this.activity.updateViews();
		} else if (ControlMode.getInstance().getMode() != 1) {
			new AlertDialog.Builder(this.activity)
					.setMessage(R.string.purchase_need).setPositiveButton(R.string.ok, null)
					.show();
		}
	}
}
