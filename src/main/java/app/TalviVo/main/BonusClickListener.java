/*
 * Opens AppBonusManagerActivity from the main activity with an explicit intent carrying no extras
 * whenever the attached view is clicked.
 */
package app.TalviVo.main;

import android.content.Intent;
import android.view.View;

final class BonusClickListener implements View.OnClickListener {
	final AppMainActivity activity;

	BonusClickListener(AppMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {

		Intent it = new Intent(this.activity, AppBonusManagerActivity.class);
		this.activity.startActivity(it);
	}
}
