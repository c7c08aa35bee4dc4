/*
 * Input connection that turns committed characters and key events into press messages for a
 * CommandSender, so text typed on the device reaches the receiver as individual key presses. Each
 * character is resolved to a key name through the shared static key mapper, with an Android
 * keycode fallback for a few punctuation marks. Editing callbacks other than commitText and
 * sendKeyEvent only log and report success.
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

import java.util.Locale;

import dh.input.keymap.KeyMapper;

/**
 * Simple IME InputConnection.
 */
public final class RemoteTextInputConnection extends BaseInputConnection
{

    /**
     * Shared by all instances and set by showKeyboard; commitText uses it without a null check, so
     * showKeyboard must run before text is committed.
     */
    private static KeyMapper keyMapper;
    /**
     * Must be set through setSink before any mapped text or key arrives.
     */
    private CommandSender sink;
	
	public RemoteTextInputConnection(View targetView) {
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
        int virtualKeyCode = -1;
        Log.v("DalreTro", "pos = " + newCursorPosition + " text = " + text);
        // Only single characters committed with cursor position 1 are sent; longer text such as
        // "ab" is dropped while still returning true.
        if ((1 == newCursorPosition) && (1 == text.length())) {
            // Uppercasing lets "a" and "A" both look up "A"; the English locale keeps the result
            // independent of the device language.
            String str = text.toString().toUpperCase(Locale.ENGLISH);
            String stringCode = keyMapper.mapName(str);
            // No mapper name for the character: fall back to an Android keycode for seven
            // punctuation characters, then ask the mapper for that keycode's name, e.g. ","
            // becomes KEYCODE_COMMA and then getKeyName(KEYCODE_COMMA).
            if (stringCode == null) {
                if (str.equals(",")) {
                    virtualKeyCode = KeyEvent.KEYCODE_COMMA;
                } else if (str.equals(".")) {
                    virtualKeyCode = KeyEvent.KEYCODE_PERIOD;
                } else if (str.equals(" ")) {
                    virtualKeyCode = KeyEvent.KEYCODE_SPACE;
                } else if (str.equals("*")) {
                    virtualKeyCode = KeyEvent.KEYCODE_STAR;
                } else if (str.equals("#")) {
                    virtualKeyCode = KeyEvent.KEYCODE_POUND;
                } else if (str.equals("\\")) {
                    virtualKeyCode = KeyEvent.KEYCODE_BACKSLASH;
                } else if (str.equals("/")) {
                    virtualKeyCode = KeyEvent.KEYCODE_SLASH;
                }
                // Any other unmapped character stays null and sends nothing.
                if (virtualKeyCode == -1) {
                    stringCode = null;
                } else {
                    stringCode = keyMapper.getKeyName(virtualKeyCode);
                }
            }
            if (stringCode != null) {
                // Each character sends a press followed at once by a release, since commitText
                // gets no separate up event.
                sink.send("<DHCC_SIMPLE>" + stringCode + ";" + "PRESSDOWN" + ";0;0;</DHCC_SIMPLE>");

                sink.send("<DHCC_SIMPLE>" + stringCode + ";" + "PRESSUP" + ";0;0;</DHCC_SIMPLE>");
            }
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
        boolean mappedKey;
        if (keyMapper == null) {
            mappedKey = super.sendKeyEvent(event);
        } else {
            int action = event.getAction();
            int code = event.getKeyCode();
            Log.v("DalreTro", "sendKeyEvent action = " + action + " code = " + code);
            String key = null;
            // True when key already holds the final code from getKeyName and must not go through
            // mapName again.
            mappedKey = false;
            switch (code) {
                case KeyEvent.KEYCODE_BACK:
                    key = "Back";
                    break;
                // In mapper mode 1 delete is sent as "Back", otherwise as "Del"; both go through
                // mapName below.
                case KeyEvent.KEYCODE_DEL:
                    if (keyMapper.getMode() == 1) {
                        key = "Back";
                    } else {
                        key = "Del";
                    }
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
                case KeyEvent.KEYCODE_ENTER:
                    key = "Enter";
                    break;
                default:
                    // Outside mode 1, any other keycode is named directly by the mapper, e.g.
                    // KEYCODE_A becomes getKeyName(KEYCODE_A); in mode 1 the event goes to the
                    // base class.
                    if (keyMapper.getMode() != 1) {
                        key = keyMapper.getKeyName(code);
                        mappedKey = true;
                    } else {
                        return super.sendKeyEvent(event);
                    }
                    break;
            }
            // The mapper has no name for this keycode, so the base class handles it instead.
            if (key == null) {
                return super.sendKeyEvent(event);
            }
            String state;
            // Every action other than ACTION_DOWN is sent as a release.
            if (action == KeyEvent.ACTION_DOWN) {
                state = "PRESSDOWN";
            } else {
                state = "PRESSUP";
            }
            String dataStr; 
            if (!mappedKey) {
                dataStr = "<DHCC_SIMPLE>" + keyMapper.mapName(key) + ";" + state + ";0;0;</DHCC_SIMPLE>";
            } else {
                final String stringCode = "<DHCC_SIMPLE>" + key + ";" + state + ";0;0;</DHCC_SIMPLE>";
                dataStr = stringCode;
            }
            sink.send(dataStr);
            // A sent key always reports handled.
            return true;
        }
        // Reached only when no mapper is set, and then holds the base class result.
        return mappedKey;
    }
	
    /**
     * Sets the shared mapper before toggling the soft keyboard; toggleSoftInput shows the keyboard
     * if hidden and hides it if shown, with HIDE_NOT_ALWAYS as the hide flag.
     */
    public static void showKeyboard(Context context, KeyMapper keyMapper) {
        RemoteTextInputConnection.keyMapper = keyMapper;
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void setSink(CommandSender commandSender) {
        sink = commandSender;
    }
}
