package dh.input.keymap;

import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Turns a key caption (as the pads and keyboards show it) or an Android key code into the key name
 * sent in a DHCC_SIMPLE message. DefaultKeyMap gives PC (VK_*) names, LegacyKeyMap Android-device
 * key ids. Unknown keys give null.
 */
public abstract class KeyMapper {
        /** Caption to Android key code; each map names the key code in its own way. */
        static final HashMap<String, Integer> CAPTIONS = new HashMap<String, Integer>();

        static {
                String[] names = { "Esc", "Back", "Tab", "Caps", "Enter", "Ctrl", "Shift", "Alt", "Space",
                                "PageUp", "PageDown", "Home", "End", "↑", "←", "↓", "→", "Up", "Left", "Down", "Right",
                                "`~", "<,", ",<", ">.", ".>", "/?", ";:", "'\"", "\\|", "_-", "+=", "[{", "]}", "Del",
                                "Menu", "Star", "Pound", "Clear", "Center", "Mute", "Volume-", "Volume+", "Power",
                                "Previous", "Play/Pause", "Next", ",", ".", " ", "*", "#", "\\", "/", "VOLUME_MUTE", "VOLUME_DOWN",
                                "VOLUME_UP" };
                int[] codes = { KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_TAB,
                                KeyEvent.KEYCODE_CAPS_LOCK, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_CTRL_LEFT,
                                KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_SPACE,
                                KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_MOVE_HOME,
                                KeyEvent.KEYCODE_MOVE_END, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT,
                                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
                                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                                KeyEvent.KEYCODE_GRAVE, KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_COMMA,
                                KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_SLASH,
                                KeyEvent.KEYCODE_SEMICOLON, KeyEvent.KEYCODE_APOSTROPHE, KeyEvent.KEYCODE_BACKSLASH,
                                KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_EQUALS, KeyEvent.KEYCODE_LEFT_BRACKET,
                                KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.KEYCODE_MENU,
                                KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_CLEAR,
                                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_VOLUME_DOWN,
                                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_COMMA,
                                KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_STAR,
                                KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_BACKSLASH, KeyEvent.KEYCODE_SLASH,
                                KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP };
                for (int i = 0; i < names.length; i++) {
                        CAPTIONS.put(names[i], codes[i]);
                }
                for (int i = 0; i < 26; i++) {
                        CAPTIONS.put(String.valueOf((char) ('A' + i)), KeyEvent.KEYCODE_A + i);
                }
                for (int i = 0; i < 10; i++) {
                        CAPTIONS.put(String.valueOf(i), KeyEvent.KEYCODE_0 + i);
                }
                for (int i = 0; i < 12; i++) {
                        CAPTIONS.put("F" + (i + 1), KeyEvent.KEYCODE_F1 + i);
                }
        }

        /** Captions this map gives another key code than CAPTIONS does. */
        protected final HashMap<String, Integer> ownCaptions = new HashMap<String, Integer>();

        /** The name this map sends for an Android key code, or null. */
        protected abstract String nameOf(int keyCode);

        /** 1 for the PC map, 2 for the Android-device map (CommonBaseActivity's MODE_*). */
        public abstract int getMode();

        /** Caption to key name. */
        public final String mapName(String caption) {
                Integer code = ownCaptions.containsKey(caption) ? ownCaptions.get(caption) : CAPTIONS.get(caption);
                return code == null ? null : nameOf(code);
        }

        /** Android key code to key name. */
        public final String getKeyName(int keyCode) {
                return nameOf(keyCode);
        }
}
