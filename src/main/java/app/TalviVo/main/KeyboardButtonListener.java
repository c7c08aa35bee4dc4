package app.TalviVo.main;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

final class KeyboardButtonListener implements View.OnClickListener
{
	final RemoteVisualActivity activity;

	KeyboardButtonListener(RemoteVisualActivity remotevisualactivity)
	{
		super();
		activity = remotevisualactivity;
	}

	/**
	 * Each click hides the controls, inflates a new keyboard view into padView and shows menuPopup
	 * over the remote screen (a popup shows from a view attached to a window).
	 */
	public final void onClick(View view)
	{
		activity.hideControlsPopup();
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		activity.padView = (CommonPadView) layoutInflater.inflate(R.layout.keyboard_popup, null);
		// The new view has not been laid out yet, so the logged size is 0 by 0.
		Log.v("DalreTro", "mPopupKeyboardView w = " + activity.padView.getWidth() + " h = " + activity.padView.getHeight());
		activity.padMenu.showAtLocation(activity.surfaceView, Gravity.NO_GRAVITY, 0, 0);
	}
}
