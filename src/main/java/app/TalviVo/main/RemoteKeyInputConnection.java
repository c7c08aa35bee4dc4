/*
 * Input connection that forwards typed text and a fixed set of navigation keys to a CommandSender
 * as DHCC_SIMPLE messages instead of editing a local buffer. Most editing callbacks only log and
 * report success. The key mapper is static and set by showKeyboard, so every instance uses
 * whichever mapper was set last; the sink belongs to each instance and is set through setSink.
 */
package app.TalviVo.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

import dh.input.keymap.KeyMapper;

/**
 * Simple IME InputConnection.
 */
public final class RemoteKeyInputConnection extends BaseInputConnection
{

    /**
     * Null until showKeyboard runs; while null, sendKeyEvent passes every key to the base class.
     */
    private static KeyMapper keyMapper;
    /**
     * Null until setSink; commitText sends nothing while it is null.
     */
    private CommandSender sink;
	
	public RemoteKeyInputConnection(View targetView) {
		// The second argument enables full editor mode in the base class.
		super(targetView, true);
		Log.v("DalreTro", "LRInputConnection Create");
	}

	@Override
	public final boolean beginBatchEdit() {
		Log.v("DalreTro", "beginBatchEdit");
		return true;
	}

	@Override
	public final boolean clearMetaKeyStates(int states) {
		Log.v("DalreTro", "clearMetaKeyStates");
		return true;
	}

	@Override
	public final boolean commitCompletion(CompletionInfo text) {
		Log.v("DalreTro", "commitCompletion");
		return true;
	}

	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		Log.v("DalreTro", "pos = " + newCursorPosition + " text = " + text);
        // Only commits with cursor position 1 are forwarded; other positions are dropped but still
        // report success.
        if ((1 == newCursorPosition) && (sink != null)) {
        	// The committed text goes out whole with the state field "input", e.g. "hi" becomes
        	// "<DHCC_SIMPLE>hi;input;0;0;</DHCC_SIMPLE>".
        	String dataStr = "<DHCC_SIMPLE>" + text + ";input;0;0;</DHCC_SIMPLE>";
            sink.send(dataStr);
		}
		return true;
	}

	@Override
	public final boolean endBatchEdit() {
		Log.v("DalreTro", "endBatchEdit");
		return true;
	}

	@Override
	public final Editable getEditable() {
		Log.v("DalreTro", "getEditable");
		return null;
	}

	@Override
	public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		Log.v("DalreTro", "getExtractedText");
		return super.getExtractedText(request, flags);
	}

	@Override
	public final CharSequence getTextAfterCursor(int n, int flags) {
		Log.v("DalreTro", "getTextAfterCursor");
		return super.getTextAfterCursor(n, flags);
	}

	@Override
	public final CharSequence getTextBeforeCursor(int n, int flags) {
		Log.v("DalreTro", "getTextBeforeCursor");
		return super.getTextBeforeCursor(n, flags);
	}

	@Override
	public final boolean performContextMenuAction(int id) {
		Log.v("DalreTro", "performContextMenuAction");
		return true;
	}

	@Override
	public final boolean performEditorAction(int actionCode) {
		Log.v("DalreTro", "performEditorAction");
		return true;
	}

	@Override
	public final boolean performPrivateCommand(String action, Bundle data) {
		Log.v("DalreTro", "performPrivateCommand");
		return super.performPrivateCommand(action, data);
	}

	@Override
	public final boolean sendKeyEvent(KeyEvent event) {
		boolean pressed;
        if (keyMapper == null) {
            pressed = super.sendKeyEvent(event);
        } else {
            final int action = event.getAction();
            final int code = event.getKeyCode();
            Log.v("DalreTro", "sendKeyEvent action = " + action + " code = " + code);
            // Named keys below report handled; the default branch replaces this with the base
            // class result.
            pressed = true;
            String key = null;
            switch (code) {
                case KeyEvent.KEYCODE_DEL:
                    // In mapper mode 1 delete is sent as "Back"; in any other mode as "Del".
                    if (keyMapper.getMode() == 1) {
                        key = "Back";
                    } else {
                        key = "Del";
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    key = "Back";
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    key = "Enter";
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    key = "Up";
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    key = "Left";
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    key = "Right";
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    key = "Down";
                    break;
                default:
                    pressed = super.sendKeyEvent(event);
                    break;
            }
            if (key != null) {
                String state;
                // Every action other than ACTION_DOWN is reported as a release.
                if (action == KeyEvent.ACTION_DOWN) {
                    state = "PRESSDOWN";
                } else {
                    state = "PRESSUP";
                }
                // The name is mapped before sending, e.g. an Enter key down becomes
                // "<DHCC_SIMPLE>" + mapName("Enter") + ";PRESSDOWN;0;0;</DHCC_SIMPLE>"; down and
                // up events each send their own message.
                final String mappedKey = keyMapper.mapName(key);
                final String dataStr = "<DHCC_SIMPLE>" + mappedKey + ";" + state + ";0;0;</DHCC_SIMPLE>";
                // Requires setSink to have run, since sink is used here directly.
                sink.send(dataStr);
            }
        }
		return pressed;
	}
	
    /**
     * Stores the mapper in the shared static field before toggling the soft keyboard, so
     * connections find it when keys arrive; toggleSoftInput shows the keyboard if hidden and hides
     * it if shown.
     */
    public static void showKeyboard(Context context, KeyMapper keyMapper) {
        RemoteKeyInputConnection.keyMapper = keyMapper;
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void setSink(CommandSender commandSender) {
        sink = commandSender;
    }
}
