package com.ixrovia.control;

import android.view.KeyEvent;
import android.view.View;

import dh.input.keymap.LegacyKeyMap;

/**
 * The Home button of the standard button row: one press and release of the device's Home key.
 */
final class HomeButtonListener implements View.OnClickListener {
	final AndroidStandardButtonView view;

	HomeButtonListener(AndroidStandardButtonView aView) {
		view = aView;
	}

	@Override
	public final void onClick(View v) {
		String index = LegacyKeyMap.getInstance().getKeyName(KeyEvent.KEYCODE_HOME);
		view.connection.send("<DHCC_SIMPLE>" + index + ";PRESSDOWN;0;0;</DHCC_SIMPLE>");
		view.connection.send("<DHCC_SIMPLE>" + index + ";PRESSUP;0;0;</DHCC_SIMPLE>");
	}
}
