/*
 * Runs the full keyboard and numpad screens end to end against a local PcStandIn server. Each test
 * opens a screen through FunctionMenuBuilder as the main screen's tile would and draws its pad
 * view once so the panel gets laid out. It then taps keys by dispatching touches to that view and
 * reads the messages the server received. A fresh server is started and connected before each test
 * and stopped after it. Besides key messages, the tests cover the menu key toggling the function
 * row, back leaving the screen, the numpad volume kept in preferences, text from the phone
 * keyboard, and moving between the two screens.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import pcstub.PcStandIn;

/** The full keyboard and numpad screens, opened through the function menu, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PadScreensTest {
        /**
         * The server for the current test. Its received list is filled by another thread, so every
         * read here locks on it.
         */
        private PcStandIn pc;

        @Before
        public void connect() throws Exception {
                // Each test starts already connected. Messages that arrive later come from the
                // screen under test plus connection queries, and received filters those queries
                // out.
                pc = PcLink.startConnected();
        }

        @After
        public void stop() {
                // Stops scanning, clears the selected server and stops the server, so no
                // connection carries over into the next test.
                PcLink.stop(pc);
        }

        /** Opens function index as the main screen's tile does; returns the started screen. */
        static <T extends Activity> T open(int index, Class<T> type) {
                // launchFunction only records an Intent on a throwaway host. The test checks that
                // Intent's component, then builds the target activity from that same Intent, so
                // anything the menu put into it reaches the screen.
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                assertTrue(FunctionMenuBuilder.getInstance().launchFunction(host, index));
                Intent intent = shadowOf(host).getNextStartedActivity();
                assertEquals(type.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
        }

        /** The screen's first draw: the pad is attached and laid out at the view's size. */
        static BasePanel draw(ControlBaseActivity a) {
                // The bitmap has to match the view's measured size. The first draw attaches the
                // pad and lays it out, and only after that does the panel returned by getPad have
                // key positions for tap to hit.
                a.padView.draw(new Canvas(Bitmap.createBitmap(a.padView.getWidth(), a.padView.getHeight(),
                                Bitmap.Config.ARGB_8888)));
                return a.getPad();
        }

        static void tap(View pad, ButtonControl key) {
                // A full tap is a down followed by an up. Each tapped key therefore accounts for
                // two messages, PRESSDOWN then PRESSUP, in the counts below.
                pad.dispatchTouchEvent(PadPanelTest.at(MotionEvent.ACTION_DOWN, key));
                pad.dispatchTouchEvent(PadPanelTest.at(MotionEvent.ACTION_UP, key));
        }

        /** Waits (at most 5 s) for count key/text messages after the first from (connection queries left out). */
        List<String> received(int from, int count) throws InterruptedException {
                // The deadline is checked only after a pass, so at least one pass runs even when
                // the messages are already there. If fewer than count messages arrive by the
                // deadline, the shorter list is returned and the caller's size assertion fails.
                long end = System.currentTimeMillis() + 5000;
                List<String> got = new ArrayList<String>();
                // Holding the list's monitor lets wait release it, so the network thread can
                // append and notify. got is rebuilt from index from on every pass because the list
                // only grows.
                synchronized (pc.received) {
                        do {
                                got.clear();
                                // subList is a live view of the list, so it is read only while the
                                // lock is held.
                                for (String m : pc.received.subList(from, pc.received.size())) {
                                        // Messages containing <LRCMDType> are connection queries.
                                        // Skipping them means count refers to key and text
                                        // messages only.
                                        if (!m.contains("<LRCMDType>")) {
                                                got.add(m);
                                        }
                                }
                                if (got.size() < count) {
                                        // Waits up to 100 ms or until notified. Even without a
                                        // notify, the loop rechecks every 100 ms until the 5 s
                                        // deadline.
                                        pc.received.wait(100);
                                }
                        } while (got.size() < count && System.currentTimeMillis() < end);
                }
                return got;
        }

        static String key(String name, String action) {
                // Builds the wire form of a key message. For example, key("VK_A", "PRESSDOWN")
                // gives <DHCC_SIMPLE>VK_A;PRESSDOWN;0;0;</DHCC_SIMPLE>.
                return "<DHCC_SIMPLE>" + name + ";" + action + ";0;0;</DHCC_SIMPLE>";
        }

        static View functionIcon(View row, int index) {
                // Depth-first search for the first view whose tag equals the Integer index,
                // checking the view itself before its children. Returns null when no view in the
                // tree carries that tag.
                if (Integer.valueOf(index).equals(row.getTag())) {
                        return row;
                }
                if (row instanceof ViewGroup) {
                        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                                View v = functionIcon(((ViewGroup) row).getChildAt(i), index);
                                if (v != null) {
                                        return v;
                                }
                        }
                }
                return null;
        }

        @Test
        public void fullKeyboardSendsMappedKeysMenuTogglesRowBackLeaves() throws Exception {
                // Index 3 opens the full keyboard screen; open asserts the started class.
                RemoteFullKeyboardActivity a = open(3, RemoteFullKeyboardActivity.class);
                BasePanel pad = draw(a);
                // Taking the size before tapping lets received skip everything sent while
                // connecting and opening.
                int from = pc.received.size();
                tap(a.padView, PadPanelTest.key(pad, "A"));
                tap(a.padView, PadPanelTest.key(pad, "Enter"));
                tap(a.padView, PadPanelTest.key(pad, "Shift"));
                // Three taps give six messages: A down and up, Enter down and up, Shift down and
                // up. Enter arrives as VK_RETURN, and the sixth message is Shift's release.
                List<String> got = received(from, 6);
                assertEquals(6, got.size());
                assertEquals(key("VK_A", "PRESSDOWN"), got.get(0));
                assertEquals(key("VK_A", "PRESSUP"), got.get(1));
                assertEquals(key("VK_RETURN", "PRESSDOWN"), got.get(2));
                assertEquals(key("VK_SHIFT", "PRESSUP"), got.get(5));

                // The first menu key press hides the function row, so icon 8 is not shown. A
                // second press shows it again.
                a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                View icon = functionIcon(a.getWindow().getDecorView(), 8);
                assertFalse(icon.isShown());
                a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                assertTrue(icon.isShown());

                assertFalse(a.isFinishing());
                // Back is sent as a down and up pair. The main looper is run before the check so
                // any work queued by the key handling completes.
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(a.isFinishing());
        }

        @Test
        public void numpadSendsVkNamesAndPlaysKeySoundAtKeptVolume() throws Exception {
                // Index 8 opens the numpad. Its panel has 18 controls, and both sound arrays are
                // read at indexes 0 to 15.
                RemoteNumpadActivity a = open(8, RemoteNumpadActivity.class);
                NumpadKeyboard pad = (NumpadKeyboard) draw(a);
                assertEquals(18, pad.controls.size());
                for (int i = 0; i < 16; i++) {
                        for (int id : new int[] { pad.soundIds[i], pad.altSoundIds[i] }) {
                                // ShadowMediaPlayer needs media info registered for every data
                                // source it may be given. Each sound resource is registered with a
                                // 50 ms duration and no preparation delay.
                                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a,
                                                Uri.parse("android.resource://" + a.getPackageName() + "/" + id)),
                                                new ShadowMediaPlayer.MediaInfo(50, 0));
                        }
                }
                // the user lets go of the volume bar below 10: muted, kept as 0
                SeekBar bar = (SeekBar) a.findViewById(R.id.volume_seekbar);
                // A fresh numpad screen shows 50 on the volume bar.
                assertEquals(50, bar.getProgress());
                bar.setProgress(7);
                // The save happens in the stop-tracking callback, and setProgress alone does not
                // call it, so the test calls the listener itself. Progress 7 is below 10 and is
                // stored as 0 under VolumeSeekBar.
                a.volumeListener.onStopTrackingTouch(bar);
                assertEquals(0, a.getSharedPreferences("MainMenuPrefsFile", Context.MODE_PRIVATE).getInt("VolumeSeekBar", -1));

                int from = pc.received.size();
                for (Object key : pad.controls) {
                        tap(a.padView, (ButtonControl) key);
                }
                // Tapping all 18 keys down and up gives 36 messages in control order. Index 19 is
                // the tenth key's release and index 33 is the seventeenth key's release.
                List<String> got = received(from, 36);
                assertEquals(36, got.size());
                assertEquals(key("VK_NUMLOCK", "PRESSDOWN"), got.get(0));
                assertEquals(key("VK_NUMPAD5", "PRESSUP"), got.get(19));
                assertEquals(key("VK_DECIMAL", "PRESSUP"), got.get(33));
                // Every message must be a VK_ key event; none may be a text input.
                for (String m : got) {
                        assertTrue(m, m.startsWith("<DHCC_SIMPLE>VK_"));
                }

                // With the volume saved as 0, the taps above left the player idle, so a muted pad
                // plays nothing.
                assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(pad.mediaPlayer).getState());
                ButtonControl five = PadPanelTest.key(pad, "5");

                // Raising the bar to 60 and releasing it turns sound back on, and one tap on 5
                // then starts the player.
                bar.setProgress(60);
                a.volumeListener.onStopTrackingTouch(bar);
                tap(a.padView, five);
                assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(pad.mediaPlayer).getState());
                // the alternate set plays when the alternate option is on, the normal set otherwise
                int[] set = pad.useAltSounds ? pad.altSoundIds : pad.soundIds;
                // The sound is chosen by the key's tag minus one. A tag of 5, for example, would
                // select set[4].
                assertEquals(DataSource.toDataSource(a, Uri.parse("android.resource://" + a.getPackageName() + "/"
                                + set[(Integer) five.tag - 1])), shadowOf(pad.mediaPlayer).getDataSource());
                // 60 on the bar becomes a player volume of 0.6, the progress divided by 100.
                assertEquals(0.6f, shadowOf(pad.mediaPlayer).getLeftVolume(), 0.001f);

                // kept: the next numpad screen starts at 60
                RemoteNumpadActivity again = open(8, RemoteNumpadActivity.class);
                // A second numpad screen reads the saved 60 back onto its bar and into the pad's
                // volume field as 0.6.
                assertEquals(60, ((SeekBar) again.findViewById(R.id.volume_seekbar)).getProgress());
                assertEquals(0.6f, ((NumpadKeyboard) draw(again)).volume, 0.001f);
        }

        @Test
        public void phoneKeyboardTextAndKeysReachPc() throws Exception {
                RemoteFullKeyboardActivity a = open(3, RemoteFullKeyboardActivity.class);
                int from = pc.received.size();
                // the pad view's connection: committed text as one input message
                RemoteKeyInputConnection.showKeyboard(a, a.getKeyMap());
                // The soft keyboard talks to the pad view's InputConnection. Committed text is
                // sent as one input message with the text in the first field. Delete and Enter key
                // events become VK_BACK and VK_RETURN down and up pairs.
                InputConnection ic = a.padView.onCreateInputConnection(new EditorInfo());
                ic.commitText(new SpannableString("Hi 2"), 1);
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                // a view without text input: each character as a key press
                CommonSurfaceView keysOnly = new CommonSurfaceView(a);
                // With text input disabled, the view's connection turns each committed character
                // into a key press instead, so q becomes VK_Q down and up.
                keysOnly.disableTextInput();
                RemoteTextInputConnection.showKeyboard(a, a.getKeyMap());
                InputConnection kc = keysOnly.onCreateInputConnection(new EditorInfo());
                kc.commitText(new SpannableString("q"), 1);
                kc.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

                // Eight messages arrive in order. The first connection sends one text message and
                // four key messages. The second connection sends the two q messages and Delete's
                // down, because only a down was sent there.
                List<String> got = received(from, 8);
                assertEquals("<DHCC_SIMPLE>Hi 2;input;0;0;</DHCC_SIMPLE>", got.get(0));
                assertEquals(key("VK_BACK", "PRESSDOWN"), got.get(1));
                assertEquals(key("VK_BACK", "PRESSUP"), got.get(2));
                assertEquals(key("VK_RETURN", "PRESSDOWN"), got.get(3));
                assertEquals(key("VK_RETURN", "PRESSUP"), got.get(4));
                assertEquals(key("VK_Q", "PRESSDOWN"), got.get(5));
                assertEquals(key("VK_Q", "PRESSUP"), got.get(6));
                assertEquals(key("VK_BACK", "PRESSDOWN"), got.get(7));
        }

        @Test
        public void functionRowOpensOtherScreenAndClosesThisOne() {
                RemoteFullKeyboardActivity keyboard = open(3, RemoteFullKeyboardActivity.class);
                // A screen leaves its own function out of the row: the keyboard has no icon 3 and
                // the numpad has no icon 8.
                assertEquals(null, functionIcon(keyboard.getWindow().getDecorView(), 3));
                // Clicking another screen's icon starts that screen and finishes this one.
                functionIcon(keyboard.getWindow().getDecorView(), 8).performClick();
                assertEquals(RemoteNumpadActivity.class.getName(),
                                shadowOf(keyboard).getNextStartedActivity().getComponent().getClassName());
                assertTrue(keyboard.isFinishing());

                RemoteNumpadActivity numpad = open(8, RemoteNumpadActivity.class);
                assertEquals(null, functionIcon(numpad.getWindow().getDecorView(), 8));
                functionIcon(numpad.getWindow().getDecorView(), 3).performClick();
                assertEquals(RemoteFullKeyboardActivity.class.getName(),
                                shadowOf(numpad).getNextStartedActivity().getComponent().getClassName());
                assertTrue(numpad.isFinishing());
                RemoteNumpadActivity closing = open(8, RemoteNumpadActivity.class);
                // The icon tagged 99 only finishes the screen and starts nothing.
                functionIcon(closing.getWindow().getDecorView(), 99).performClick();
                assertTrue(closing.isFinishing());
                assertEquals(null, shadowOf(closing).getNextStartedActivity());
        }
}
