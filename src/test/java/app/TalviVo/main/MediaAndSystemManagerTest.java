/*
 * Checks the media pad, its settings screen and the system manager over a live PcStandIn link. It
 * reuses a MouseAndPowerPointTest object as a helper for connecting, marking the message log and
 * waiting for messages. Each screen is opened the way the main activity opens it: launchFunction
 * on a fresh AppMainActivity, then the intent that call started. Pad buttons are pressed by
 * touching the centre of their hit areas. Expected messages are built from key names mapped
 * through the DefaultKeyMap singleton, so the assertions follow whatever codes that map holds.
 * Saved settings are checked by launching a second pad and reading its values.
 */
package app.TalviVo.main;

import static app.TalviVo.main.MouseAndPowerPointTest.DOWN;
import static app.TalviVo.main.MouseAndPowerPointTest.UP;
import static app.TalviVo.main.MouseAndPowerPointTest.draw;
import static app.TalviVo.main.MouseAndPowerPointTest.msg;
import static app.TalviVo.main.MouseAndPowerPointTest.open;
import static app.TalviVo.main.MouseAndPowerPointTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import dh.input.keymap.DefaultKeyMap;
import dh.input.keymap.KeyMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Issue 8: media pad, its settings and the system manager, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaAndSystemManagerTest {
    final MouseAndPowerPointTest wire = new MouseAndPowerPointTest();
    static final KeyMapper KEYS = DefaultKeyMap.getInstance();

    @Before
    public void connect() throws Exception {
        wire.connect();
    }

    @After
    public void stop() {
        wire.stop();
    }

    /**
     * Opens a function index from a real main activity rather than a bare Activity, then builds
     * the started screen from its intent.
     */
    static <T extends Activity> T launch(int index, Class<T> cls) {
        Activity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        assertTrue(FunctionMenuBuilder.getInstance().launchFunction(main, index));
        return open(main, cls).get();
    }

    /**
     * Presses down and then up at the centre of the button's hit area; the tests draw the view
     * before calling this.
     */
    static void tap(RemoteMediaView v, int button) {
        Rect r = v.getItems().get(button).getHitArea();
        touch(v, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(v, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
    }

    /**
     * Builds the DHCC_SIMPLE line expected for a key given by its caption, with both trailing
     * values 0.
     */
    static String key(String caption, String action) {
        return msg(KEYS.mapName(caption), action, 0, 0);
    }

    @Test
    public void mediaPadSendsEachButtonsKeysAndMenuTogglesTheBar() throws Exception {
        // Index 1 is the media pad. Buttons 0, 13 and 9 must send Enter, PageUp and VOLUME_UP,
        // each as a down then an up, and the wait ends once VOLUME_UP's up arrives.
        RemoteMediaActivity a = launch(1, RemoteMediaActivity.class);
        draw(a.mediaView);
        int m = wire.mark();
        tap(a.mediaView, 0);
        tap(a.mediaView, 13);
        tap(a.mediaView, 9);
        List<String> got = wire.since(m, key("VOLUME_UP", UP));
        assertEquals(key("Enter", DOWN), got.get(0));
        assertEquals(key("Enter", UP), got.get(1));
        assertEquals(key("PageUp", DOWN), got.get(2));
        assertEquals(key("PageUp", UP), got.get(3));
        assertEquals(key("VOLUME_UP", DOWN), got.get(4));

        // The menu key toggles the function bar: it is visible at start, hidden after one press
        // and shown again after a second.
        assertEquals(View.VISIBLE, a.overlayView.getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, a.overlayView.getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, a.overlayView.getVisibility());
    }

    /** Issue 17: in portrait the bottom row (PGUP, SPACE, PGDN) lies whole above the function row. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void mediaPadShowsEveryKeyWholeAboveItsFunctionRow() {
        RemoteMediaActivity a = launch(1, RemoteMediaActivity.class);
        draw(a.mediaView);
        shadowOf(Looper.getMainLooper()).idle();
        // Both positions are window coordinates. Adding a hit area's bottom to the pad's top gives
        // that button's bottom edge in the same frame as the bar's top, and every edge must lie at
        // or above it.
        int[] pad = new int[2], bar = new int[2];
        a.mediaView.getLocationInWindow(pad);
        a.overlayView.getLocationInWindow(bar);
        for (PadButton b : a.mediaView.getItems()) {
            assertTrue(b.getText(), pad[1] + b.getHitArea().bottom <= bar[1]);
        }
    }

    @Test
    public void mediaSettingsChooseRenamePresetAndChangeKeysThatThePadSends() throws Exception {
        RemoteMediaActivity a = launch(1, RemoteMediaActivity.class);
        draw(a.mediaView);
        ((ViewGroup) a.overlayView.findViewById(R.id.scroll_view_linear_layout)).getChildAt(1).performClick();
        ListView list = settings(a);
        // Two leading rows, the press option and then the preset, come before 16 button rows, so
        // the row for button 0 is child 2.
        assertEquals(2 + 16, list.getAdapter().getCount());
        ((Spinner) list.getChildAt(0).findViewById(R.id.spinner_button_press_option)).setSelection(0);
        // Preset 2 of this locale (mode 12) gives button 1 the key F8.
        Spinner presets = (Spinner) list.getChildAt(1).findViewById(R.id.select_playerSpinner);
        // One entry per config id, plus a final entry that opens the rename dialog.
        assertEquals(RemoteKeyLabelProvider.getInstance().getConfigIds().length + 1, presets.getCount());
        presets.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Its last entry renames the presets.
        presets.setSelection(presets.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // In this dialog's view, the name field is the second child.
        AlertDialog names = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(names).getView()).getChildAt(1)).setText("Slides");
        names.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Button 0 gets Ctrl+C.
        View row = list.getChildAt(2);
        ((EditText) row.findViewById(R.id.button_hotkey_0)).setText("Ctrl");
        ((EditText) row.findViewById(R.id.button_hotkey_1)).setText("C");
        row.findViewById(R.id.button_setting_save).performClick();

        // Taps buttons 1, 0 and 15, then waits until F is released, which ends button 15's Ctrl+F.
        int m = wire.mark();
        tap(a.mediaView, 1);
        tap(a.mediaView, 0);
        tap(a.mediaView, 15);
        List<String> got = wire.since(m, key("F", UP));
        assertEquals(key("F8", DOWN), got.get(0));
        assertEquals(key("F8", UP), got.get(1));
        // With press option 0, the two-key combination must arrive as both downs in order, then
        // both ups in the same order.
        assertEquals(key("Ctrl", DOWN), got.get(2));
        assertEquals(key("C", DOWN), got.get(3));
        assertEquals(key("Ctrl", UP), got.get(4));
        assertEquals(key("C", UP), got.get(5));
        // Its next key (button 15) is Ctrl+F, not the previous key's Ctrl+B.
        assertEquals(key("F", DOWN), got.get(7));
        // Saved: a new pad and its settings load the chosen, renamed preset and the changed button.
        RemoteMediaActivity again = launch(1, RemoteMediaActivity.class);
        // A second pad reads the stored values: value 0 of button 1 and value 1 of button 0 must
        // hold the keys saved above.
        assertEquals(KEYS.mapName("F8"), again.mediaView.getItems().get(1).getValue(0));
        assertEquals(KEYS.mapName("C"), again.mediaView.getItems().get(0).getValue(1));
        draw(again.mediaView);
        list = settings(again);
        assertEquals(0, ((Spinner) list.getChildAt(0).findViewById(R.id.spinner_button_press_option)).getSelectedItemPosition());
        presets = (Spinner) list.getChildAt(1).findViewById(R.id.select_playerSpinner);
        assertEquals(1, presets.getSelectedItemPosition());
        assertEquals("Slides", presets.getSelectedItem().toString());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLocaleOffersItsLongerPresetList() throws Exception {
        // Under the zh qualifier the preset spinner holds 16 presets plus the rename entry.
        // Choosing the second preset applies at once to the pad already on screen.
        RemoteMediaActivity a = launch(1, RemoteMediaActivity.class);
        draw(a.mediaView);
        Spinner presets = (Spinner) settings(a).getChildAt(1).findViewById(R.id.select_playerSpinner);
        assertEquals(16 + 1, presets.getCount());
        presets.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Preset 2 here is mode 4, whose button 1 is Ctrl+M.
        assertEquals(KEYS.mapName("Ctrl"), a.mediaView.getItems().get(1).getValue(0));
        assertEquals(KEYS.mapName("M"), a.mediaView.getItems().get(1).getValue(1));
    }

    /** Opens the pad's settings with the function bar's settings icon (after the close icon). */
    static ListView settings(RemoteMediaActivity a) {
        ((ViewGroup) a.overlayView.findViewById(R.id.scroll_view_linear_layout)).getChildAt(1).performClick();
        // Takes the intent started by that click and builds the settings screen from it; the idle
        // lets posted work run before the list is returned.
        SettingActivity s = open(a, SettingActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) s.findViewById(R.id.setting_list);
    }

    @Test
    public void systemManagerConfirmsThenSendsCancelSendsNothing() throws Exception {
        // Index 5 is the system manager. Buttons 2, 5, 7 and 1 each show a confirmation, and only
        // the one for button 7 is cancelled. That cancelled dialog must add nothing between the
        // sleep message and the VK_MENU and VK_F4 presses from button 1.
        RemoteSystemManagerActivity a = launch(5, RemoteSystemManagerActivity.class);
        int[] buttons = { R.id.systemManagerCmdButton2, R.id.systemManagerCmdButton5, R.id.systemManagerCmdButton7,
                R.id.systemManagerCmdButton1 };
        int[] answers = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE };
        int m = wire.mark();
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.getButton(answers[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A hardware key press is forwarded as well, and its VK_A down marks the end of the wait.
        a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        List<String> got = wire.since(m, "VK_A;" + DOWN);
        // Button 2 sends lock and button 5 sends sleep, both as cmd messages. Button 1 sends
        // VK_MENU down, VK_F4 down and up, then VK_MENU up.
        assertEquals("<DHCC_SIMPLE>lock;cmd;0;0;</DHCC_SIMPLE>", got.get(0));
        assertEquals("<DHCC_SIMPLE>sleep;cmd;0;0;</DHCC_SIMPLE>", got.get(1));
        assertEquals(msg("VK_MENU", DOWN, 0, 0), got.get(2));
        assertEquals(msg("VK_F4", DOWN, 0, 0), got.get(3));
        assertEquals(msg("VK_F4", UP, 0, 0), got.get(4));
        assertEquals(msg("VK_MENU", UP, 0, 0), got.get(5));
        assertEquals(msg("VK_A", DOWN, 0, 0), got.get(6));
        // The function row leaves this screen out: nine icons after the close icon.
        ViewGroup row = (ViewGroup) a.findViewById(R.id.scroll_view_linear_layout);
        assertEquals(1 + 9, row.getChildCount());
    }
}
