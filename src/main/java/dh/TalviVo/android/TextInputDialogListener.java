/*
 * Click handler that inflates the remote text-entry layout, connects its delete and voice buttons
 * to the activity's deleteListener and voiceListener, and shows it in an AlertDialog. The dialog's
 * send and ok buttons are handled by TextInputPositiveListener and TextInputNegativeListener.
 */
package dh.TalviVo.android;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.TalviVo.main.DisplayUtil;
import app.TalviVo.main.R;

final class TextInputDialogListener implements View.OnClickListener {
	final RemoteMouseActivityA activity;

	TextInputDialogListener(RemoteMouseActivityA activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	    LayoutInflater factory = LayoutInflater.from(this.activity);
	    View textEntryView = factory.inflate(R.layout.remote_ime_dialog, null);
	    Button deleteBtn = (Button)textEntryView.findViewById(R.id.remote_ime_del);
	    deleteBtn.setOnClickListener(activity.deleteListener);
	    ImageButton voiceBtn = (ImageButton)textEntryView.findViewById(R.id.remote_ime_voice);
	    voiceBtn.setOnClickListener(activity.voiceListener);
	    voiceBtn.setOnTouchListener(DisplayUtil.pressTouchListener);

	    // Each click inflates a new view, so inputText always points to the edit field of the most
	    // recently opened dialog.
	    activity.inputText = (EditText)textEntryView.findViewById(R.id.remote_ime_edit);

	    new AlertDialog.Builder(this.activity).
	        setView(textEntryView).
	        setPositiveButton(R.string.android_ime_send, new TextInputPositiveListener(this)).
	        setNegativeButton(R.string.ok, new TextInputNegativeListener(this)).
	        show();
	}
}
