package dh.TalviVo.android;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.TalviVo.main.BasePanel;
import app.TalviVo.main.ControlBaseLandscapeActivity;
import app.TalviVo.main.R;

/**
 * Keyboard screen for an Android device: letters and symbols with Back/Home/Menu; the switch key
 * closes it.
 */
public class RemoteKeyboardActivityA extends ControlBaseLandscapeActivity {

	@Override
	protected final BasePanel createPad() {
		VirtualKeyboard keyboard = new VirtualKeyboard();
		keyboard.dismissListener = new FinishCallback(this);
		return keyboard;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((LinearLayout) findViewById(R.id.remoteGrid)).addView(
				AndroidPadController.getInstance().createView(this, R.string.android_func_keyboard, null),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
