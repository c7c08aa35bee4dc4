package com.ixrovia.control;

import dh.TalviVo.android.MouseSettingsListener;

/**
 * Carries setting changes to one mouse pad: a new sensitivity rescales its moves, a new shape is
 * sent to the device.
 */
final class MouseSettingsObserver implements MouseSettingsListener {
	final AndroidMouseView view;

	MouseSettingsObserver(AndroidMouseView aView) {
		view = aView;
	}

	@Override
	public final void onSensitivityChanged(int sensitivity) {
		AndroidMouseView.updateSensitivity(view, sensitivity);
	}

	@Override
	public final void onMouseShapeChanged(int shape) {
		view.sendShapeCommand(shape);
	}
}
