/*
 * Shows the text_content layout in a dialog with a single OK button each time the attached view is
 * clicked, leaving the inflated text as the layout defines it.
 */
package app.TalviVo.main;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {

	final AppMainActivity activity;

	AboutClickListener(AppMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		view = LayoutInflater.from(this.activity).inflate(
				R.layout.text_content, null);

		new AlertDialog.Builder(this.activity).setView(view)
				.setPositiveButton(R.string.ok, null).show();
	}
}
