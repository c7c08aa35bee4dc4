package dh.TalviVo.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * The text dialog's voice button: asks the phone's speech recognizer for text; the mouse screen
 * puts the result into the dialog's edit box.
 */
final class VoiceInputListener implements View.OnClickListener {
	final RemoteMouseActivityA activity;

	VoiceInputListener(RemoteMouseActivityA activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			activity.startActivityForResult(intent, RemoteMouseActivityA.VOICE_REQUEST);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
