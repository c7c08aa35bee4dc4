/*
 * Click handler that sends the delete key through the owning activity's sender: a PRESSDOWN
 * message followed by a PRESSUP message, both using the key name LegacyKeyMap gives for
 * KEYCODE_DEL.
 */
package dh.TalviVo.android;

import android.view.KeyEvent;
import android.view.View;

import dh.input.keymap.LegacyKeyMap;

final class DeleteKeyClickListener implements View.OnClickListener {
	final RemoteMouseActivityA activity;

	DeleteKeyClickListener(RemoteMouseActivityA activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String simpleName = LegacyKeyMap.getInstance().getKeyName(KeyEvent.KEYCODE_DEL); // 67
		activity.sender.send("<DHCC_SIMPLE>" + simpleName + ";PRESSDOWN;0;0;</DHCC_SIMPLE>");
		activity.sender.send("<DHCC_SIMPLE>" + simpleName + ";PRESSUP;0;0;</DHCC_SIMPLE>");
	}
}
