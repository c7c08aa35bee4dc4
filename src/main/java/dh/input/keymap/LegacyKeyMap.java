package dh.input.keymap;

import android.view.KeyEvent;

/**
 * Android-device key map: the id sent for a key is its Android key code in decimal, which the
 * device side injects as it is.
 */
public final class LegacyKeyMap extends KeyMapper {
        private static LegacyKeyMap instance;

        /** On the device, Back, Home and Menu are its own keys and Del is its backspace. */
        private LegacyKeyMap() {
                ownCaptions.put("Back", KeyEvent.KEYCODE_BACK);
                ownCaptions.put("Home", KeyEvent.KEYCODE_HOME);
                ownCaptions.put("Menu", KeyEvent.KEYCODE_MENU);
                ownCaptions.put("Del", KeyEvent.KEYCODE_DEL);
        }

        public static synchronized LegacyKeyMap getInstance() {
                if (instance == null) {
                        instance = new LegacyKeyMap();
                }
                return instance;
        }

        @Override
        protected String nameOf(int keyCode) {
                return (keyCode > KeyEvent.KEYCODE_UNKNOWN && keyCode <= KeyEvent.getMaxKeyCode())
                                ? String.valueOf(keyCode) : null;
        }

        @Override
        public int getMode() {
                return 2;
        }
}
