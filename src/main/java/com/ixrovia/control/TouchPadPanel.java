package com.ixrovia.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.R;
import dh.TalviVo.android.RemoteMouseActivityA;

/**
 * The mouse pad and the Back/Home/Menu row, laid over the mouse screen's R.id.remote_content.
 * While it is hidden the floating pad stays up in its place (with its close button).
 */
public final class TouchPadPanel {
	private final RemoteMouseActivityA activity;
	private final View view;

	public TouchPadPanel(RemoteMouseActivityA aActivity, CommandSender sender) {
		activity = aActivity;
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.remote_content);
		view = LayoutInflater.from(activity).inflate(R.layout.android_touch_pad, container, false);
		((AndroidMouseView) view.findViewById(R.id.mouse_pad_view)).connection = sender;
		((AndroidStandardButtonView) view.findViewById(R.id.android_standard_buttons)).connection = sender;
		view.setVisibility(View.GONE);
		container.addView(view);
	}

	public final void show() {
		view.setVisibility(View.VISIBLE);
		activity.floatingPad.hide();
	}

	public final void hide() {
		view.setVisibility(View.GONE);
		activity.floatingPad.pin();
	}
}
