/*
 * Forwards hardware key presses to the remote device as text messages over a CommandSender
 * session, and keeps the shared sender's active flag in step with the activity life cycle. A
 * subclass supplies the session through setSession. Until then, or when a key has no name in the
 * chosen key map, keys fall through to normal Android handling. The default key map is used unless
 * setAlternateMode switches to the legacy map. onResume also connects the RemoteControlManager
 * when it exists and is not ready.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;

import dh.input.keymap.DefaultKeyMap;
import dh.input.keymap.KeyMapper;
import dh.input.keymap.LegacyKeyMap;

public class CommonBaseActivity extends Activity {
        protected static final int MODE_DEFAULT = 1;
        protected static final int MODE_LEGACY = 2;
        /** The key mapping (or trans code) mode. */
        protected int mode = MODE_DEFAULT;
        private CommandSender session;

        /**
         * Returns true only when a session is set and the key map names the code. A key named X
         * pressed down is sent as <DHCC_SIMPLE>X;PRESSDOWN;0;0;</DHCC_SIMPLE>.
         */
        private boolean sendKey(int keycode, String action) {
                if (this.session != null) {
                        String keyname = this.getKeyMap().getKeyName(keycode);
                        if (keyname != null) {
                                String msg = "<DHCC_SIMPLE>" + keyname + ";" + action + ";0;0;</DHCC_SIMPLE>";
                                this.session.send(msg);
                                return true;
                        }
                }
                return false;
        }

        public final void setSession(CommandSender session) {
                this.session = session;
        }

        /** Switch to legacy mode (a key mapping) */
        protected final void setAlternateMode() {
                this.mode = MODE_LEGACY;
        }

        /** Obtain the key mapping (or trans code) to use. */
        protected final KeyMapper getKeyMap() {
                // The mode is read on every call, so a mode switch affects every later key lookup.
                return (MODE_LEGACY == this.mode)
                                ? LegacyKeyMap.getInstance()
                                : DefaultKeyMap.getInstance();
        }

        /** Disable default Android menu */
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                return false;
        }

        /** Pass down key down events to the remote control */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back, Home, Menu and Power are never forwarded. Any key sendKey cannot send goes
                // to the default handling.
                if (KeyEvent.KEYCODE_BACK != keyCode && KeyEvent.KEYCODE_HOME != keyCode
                                && KeyEvent.KEYCODE_MENU != keyCode && KeyEvent.KEYCODE_POWER != keyCode
                                && this.sendKey(keyCode, "PRESSDOWN")) {
                        return true;
                }

                return super.onKeyDown(keyCode, event);
        }

        /** Pass down key up events to the remote control. */
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
                // Mirrors onKeyDown with the PRESSUP action, so each forwarded key sends one down
                // message and one up message.
                if (KeyEvent.KEYCODE_BACK != keyCode && KeyEvent.KEYCODE_HOME != keyCode
                                && KeyEvent.KEYCODE_MENU != keyCode && KeyEvent.KEYCODE_POWER != keyCode
                                && this.sendKey(keyCode, "PRESSUP")) {
                        return true;
                }

                return super.onKeyUp(keyCode, event);
        }

        /** Handle life cycle events */
        @Override
        public void onPause() {
                super.onPause();

                // Only marks the shared sender inactive; the session is not closed.
                if (CommandSender.isEnabled()) {
                        CommandSender s = CommandSender.getInstance(this);
                        s.active = false;
                }
        }

        /** Manage our connection with the remote controller. */
        @Override
        public void onResume() {
                super.onResume();


                if (CommandSender.isEnabled()) {
                        CommandSender s = CommandSender.getInstance(this);
                        // The sender is reset before it is marked active again.
                        s.reset();
                        s.active = true;
                }

                RemoteControlManager cc = RemoteControlManager.getInstance();
                if (cc != null && !cc.isReady()) {
                        cc.connect();
                }
        }
}
