package dh.TalviVo.android;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrovia.control.TouchPadPanel;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.CommonBaseActivity;
import app.TalviVo.main.R;

import java.util.ArrayList;

/**
 * Mouse screen for an Android device: the touch pad with Back/Home/Menu, a text dialog, the IME
 * toggle, mouse settings and the floating pad, which comes up in the corner away from each touch.
 */
public class RemoteMouseActivityA extends CommonBaseActivity {
	static final int VOICE_REQUEST = 12334;
	CommandSender sender;
	boolean touchPadShown = false;
	TouchPadPanel touchPadPanel;
	View.OnClickListener deleteListener = new DeleteKeyClickListener(this);
	View.OnClickListener voiceListener = new VoiceInputListener(this);
	EditText inputText;
	public FloatingPad floatingPad;
	private View.OnClickListener textInputListener = new TextInputDialogListener(this);
	private View.OnClickListener imeListener = new ImeToggleListener(this);
	private View.OnClickListener settingListener = new MouseSettingsClickListener(this);
	private View.OnClickListener toggleListener = new RemoteMouseToggleListener(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Hardware keys go to the device through the Android key map.
		setAlternateMode();
		sender = CommandSender.getInstance(this);
		setSession(sender);
		MouseSettings.getInstance().load(this);
		setContentView(R.layout.remote_mouse_a);
		((LinearLayout) findViewById(R.id.android_mouse_root)).addView(
				AndroidPadController.getInstance().createView(this, R.string.android_func_mouse, null), 0,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.btn_input).setOnClickListener(textInputListener);
		findViewById(R.id.android_ime_btn).setOnClickListener(imeListener);
		findViewById(R.id.btn_setting).setOnClickListener(settingListener);
		findViewById(R.id.android_touchpad_btn).setOnClickListener(toggleListener);
		floatingPad = new FloatingPad(this, sender);
		// The screen opens with the touch pad shown.
		toggleListener.onClick(null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			View root = getWindow().getDecorView();
			floatingPad.setScreenSize(root.getWidth(), root.getHeight());
			floatingPad.show((int) event.getRawX(), (int) event.getRawY());
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VOICE_REQUEST && resultCode == RESULT_OK && data != null && inputText != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && results.size() > 0) {
				inputText.append(results.get(0));
			}
		}
	}

	@Override
	public void onDestroy() {
		// The popup must not outlive its window; the timer thread ends with it.
		floatingPad.hide();
		if (floatingPad.hideTimer != null) {
			floatingPad.hideTimer.cancel();
			floatingPad.hideTimer = null;
		}
		super.onDestroy();
	}
}
