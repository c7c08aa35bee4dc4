/*
 * Shows the help text in a dialog with one OK button. It inflates text_content, puts help_content
 * into its content TextView and shows the result.
 */
package app.TalviVo.main;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class HelpClickListener implements View.OnClickListener {
	final AppMainActivity activity;

	HelpClickListener(AppMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		TextView textView;
		view = LayoutInflater.from(this.activity).inflate(
				R.layout.text_content, null);

		// The layout must contain a TextView with id content, or setText is called on null.
		textView = (TextView) view.findViewById(R.id.content);
		textView.setText(R.string.help_content);

		new AlertDialog.Builder(this.activity).setView(view)
				.setPositiveButton(R.string.ok, null).show();
	}
}
