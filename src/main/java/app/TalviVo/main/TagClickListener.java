/*
 * Opens the item whose index is stored as an Integer in the clicked view's tag.
 */
package app.TalviVo.main;

import android.view.View;

final class TagClickListener implements View.OnClickListener {

	final AppMainActivity activity;

	TagClickListener(AppMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A tag that is null or not an Integer throws here.
		int index = ((Integer) view.getTag()).intValue();
		this.activity.showItem(index);
	}
}
