/*
 * Landscape joystick screen. createPad makes a PadLayout. attachPad lets the base class set it up,
 * then wraps its buttons in a SettingsPagerAdapter with the current key map. The Menu key toggles
 * a function row at the bottom left, and it is consumed on both down and up, so it never reaches
 * the base handling. Other keys go to the base class, which may forward them to the remote. Pause
 * and resume are reported to the analytics agent.
 */
package app.TalviVo.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

/** An activity to control with virtual buttons, or flat joystick controls. */
public class RemoteJoystickActivity extends ControlBaseLandscapeActivity {
	/** The main control pad for this activity */
	private PadLayout joystickPad;
	/** The controller for the pad's buttons */
	SettingsPagerAdapter joystickController;
	/** The bottom menubar */
	private View menuView;
	/** The menu state */
	private boolean menuVisible = false;
	/** Activity menu listener */
	private View.OnClickListener menuListener = new JoystickSettingsClickListener(this);

	@Override
	protected final BasePanel createPad() {
		this.joystickPad = new PadLayout();
		return this.joystickPad;
	}

	@Override
	final void attachPad(View pad) {
		super.attachPad(pad);

		// Recreated on each attachPad, because the base class replaces the pad.
		this.joystickController = new SettingsPagerAdapter(this,
				this.joystickPad.buttons, this.getKeyMap());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setSession(this.connection);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (!menuVisible) {
				// The row is built and added once, then only shown or hidden.
				if (menuView == null) {
					android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;
					menuView = FunctionMenuBuilder.getInstance()
							.buildFunctionRow(this, R.string.func_gyroscope,
									menuListener);
					this.addContentView(menuView, params);
				}
				menuView.setVisibility(View.VISIBLE);
				menuVisible = true;
			} else {
				menuVisible = false;
				menuView.setVisibility(View.GONE);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu key-up is swallowed to match the key-down handling above.
		return (KeyEvent.KEYCODE_MENU == keyCode) ? true : super.onKeyUp(
				keyCode, event);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
