/*
 * Drives the gamepad and custom-control screens with touch events and checks the key messages that
 * a PcStandIn connection receives. Each test connects first and stops afterwards. open reaches a
 * screen from its tile and draws it once so the pad has button positions. tap touches a button's
 * centre, and expect gathers the PRESS messages and clears the received list. The settings tests
 * reach SettingActivity through the function row's extra button, change spinners, names and button
 * rows, then check the stored preferences and what the pad sends afterwards.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pcstub.PcStandIn;

/** Issue 6: the gamepad and the custom controls, their settings screens, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GamepadTest {
    /**
     * A new connection is made for each test by connect and released by stop.
     */
    private PcStandIn pc;

    @Before
    public void connect() throws Exception {
        pc = PcLink.startConnected();
    }

    @After
    public void stop() {
        PcLink.stop(pc);
    }

    private static void idle() {
        // Runs the work queued on the main looper, so that listeners and posted tasks from the
        // previous step have finished before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen behind a main-screen tile and draws it once, which lays out its pad. */
    private static <T extends Activity> T open(int tileId, Class<T> type) {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(tileId).performClick();
        idle();
        // The tile must have started exactly the expected screen class; that intent then builds
        // the screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        View decor = screen.getWindow().getDecorView();
        // Drawing into a bitmap the size of the decor view lays out the pad, which gives the
        // button coordinates that tap and the landscape test read.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return screen;
    }

    private static void touch(ControlBaseActivity screen, int action, float x, float y) {
        // Events are sent to padView, so x and y are in the same space as the ButtonControl
        // fields.
        screen.padView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps b; the PC must get PRESSDOWN of each key in order, then PRESSUP of each. */
    private void tap(ControlBaseActivity screen, ButtonControl b, String... keys) throws Exception {
        // Touches the centre of the button; for example, x 10 and width 100 give 60.
        touch(screen, MotionEvent.ACTION_DOWN, b.x + b.width / 2f, b.y + b.height / 2f);
        touch(screen, MotionEvent.ACTION_UP, b.x + b.width / 2f, b.y + b.height / 2f);
        // Expects every key's PRESSDOWN first, then every PRESSUP, each ending ;0;0;. Two keys
        // therefore mean four messages.
        List<String> want = new ArrayList<String>();
        for (String k : keys) {
            want.add(k + ";PRESSDOWN;0;0;");
        }
        for (String k : keys) {
            want.add(k + ";PRESSUP;0;0;");
        }
        // The button's caption labels the assertion, so a failure names the button.
        expect(b.getText(), want);
    }

    /** Waits for the PC's next key messages and compares them with want. */
    private void expect(String what, List<String> want) throws InterruptedException {
        List<String> got = new ArrayList<String>();
        long end = System.currentTimeMillis() + 5000;
        // The lock on received is held while reading. wait(50) gives it up so the receiving side
        // can add messages, and each pass rereads the whole list.
        synchronized (pc.received) {
            while (System.currentTimeMillis() < end) {
                got.clear();
                for (String m : pc.received) {
                    // Only key messages count, and the DHCC_SIMPLE wrapper is stripped so they
                    // compare with the plain expected strings.
                    if (m.contains(";PRESS")) {
                        got.add(m.replace("<DHCC_SIMPLE>", "").replace("</DHCC_SIMPLE>", ""));
                    }
                }
                // Stops once enough messages have arrived or 5 seconds have passed. Any extra
                // messages stay in got and make the assertion fail.
                if (got.size() >= want.size()) {
                    break;
                }
                pc.received.wait(50);
            }
            // The list is cleared even after a timeout, so the next expect starts empty.
            pc.received.clear();
        }
        assertEquals(what, want, got);
    }

    /** The function row's extra (untagged) button. */
    private static View extraButton(Activity screen) {
        // The other buttons in the function row carry a tag, so the first child without one is the
        // one taken.
        ViewGroup row = (ViewGroup) screen.findViewById(R.id.scroll_view_linear_layout);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getTag() == null) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no extra button");
    }

    /** Clicks the extra button and opens the settings screen it starts, for adapter. */
    private static SettingActivity openSettings(Activity screen, BasePagerAdapter adapter) {
        extraButton(screen).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // SettingActivity gets its adapter from a static field set by the click, not from the
        // intent. This check ties the settings screen to this screen's controller.
        assertSame(adapter, SettingActivity.adapter);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    private static View row(SettingActivity settings, int position) {
        ListView list = (ListView) settings.findViewById(R.id.setting_list);
        // getChildAt counts from the first visible row, so only rows on screen can be reached.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void select(View row, int spinnerId, int position) {
        Spinner spinner = (Spinner) row.findViewById(spinnerId);
        // idle lets the selection listener run and save before the preferences are read.
        spinner.setSelection(position);
        idle();
    }

    /** Renames the entry at index in the open name dialog and confirms it. */
    private static void rename(int index, String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog view holds one EditText per entry, and index picks which name is changed.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(index)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types a caption and keys into a button row and saves it. */
    private static void edit(View row, String caption, String... keys) {
        ((EditText) row.findViewById(R.id.button_name_edit)).setText(caption);
        // Keys fill the fields in order, and fields beyond the given keys are blanked, so no old
        // key survives an edit.
        int[] ids = {R.id.button_hotkey_0, R.id.button_hotkey_1, R.id.button_hotkey_2, R.id.button_hotkey_3};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) row.findViewById(ids[i])).setText(i < keys.length ? keys[i] : "");
        }
        row.findViewById(R.id.button_setting_save).performClick();
        idle();
    }

    @Test
    public void gamepadSendsEachButtonsKeysAndMenuRowOpensSettings() throws Exception {
        RemoteJoystickActivity pad = open(R.id.aTextView3, RemoteJoystickActivity.class);
        ArrayList buttons = ((PadLayout) pad.getPad()).buttons;
        // up left right down, rect triangle x circle, L1 L2 R1 R2, select start
        String[] keys = {"VK_UP", "VK_LEFT", "VK_RIGHT", "VK_DOWN", "VK_A", "VK_W", "VK_S", "VK_D",
                "VK_Z", "VK_X", "VK_C", "VK_BACK", "VK_ESCAPE", "VK_RETURN"};
        for (int i = 0; i < keys.length; i++) {
            // Each of the 14 buttons must send only its own default key, with nothing from other
            // buttons in between.
            tap(pad, (ButtonControl) buttons.get(i), keys[i]);
        }
        // The stick: pushing the knob right holds the right arrow's keys until the finger lifts.
        JoystickPad stick = null;
        for (Object o : pad.getPad().controls) {
            if (o instanceof JoystickPad) {
                stick = (JoystickPad) o;
            }
        }
        // Down at the knob centre, a move to the right edge at the same height, then lift: the
        // right key is pressed once and released.
        float cy = stick.y + stick.height / 2f;
        touch(pad, MotionEvent.ACTION_DOWN, stick.x + stick.width / 2f, cy);
        touch(pad, MotionEvent.ACTION_MOVE, stick.x + stick.width, cy);
        touch(pad, MotionEvent.ACTION_UP, stick.x + stick.width, cy);
        List<String> want = new ArrayList<String>();
        want.add("VK_RIGHT;PRESSDOWN;0;0;");
        want.add("VK_RIGHT;PRESSUP;0;0;");
        expect("stick", want);
        // press option 1 (the default) vibrates 50 ms on each release
        assertEquals(50, shadowOf((Vibrator) pad.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Menu shows the function row, which holds the extra button that openSettings clicks.
        pad.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, pad.findViewById(R.id.scroll_view_linear_layout).getVisibility());
        openSettings(pad, pad.joystickController);
    }

    /** Issue 17: in landscape the pad screen has no title bar, so the bottom row (down, X, start) lies whole in it. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void gamepadShowsEveryKeyWholeInLandscape() {
        RemoteJoystickActivity pad = open(R.id.aTextView3, RemoteJoystickActivity.class);
        for (Object o : ((PadLayout) pad.getPad()).buttons) {
            ButtonControl b = (ButtonControl) o;
            // The bottom of every button must lie within pad.height; the caption names any button
            // that does not.
            assertTrue(b.getText(), b.y + b.height <= pad.height);
        }
    }

    @Test
    public void gamepadSettingsSavePresetNamesAndKeysThatThePadThenSends() throws Exception {
        RemoteJoystickActivity pad = open(R.id.aTextView3, RemoteJoystickActivity.class);
        pad.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        SettingActivity settings = openSettings(pad, pad.joystickController);
        SharedPreferences prefs = pad.getSharedPreferences("RemoteJoystickSettingPrefFile", Context.MODE_PRIVATE);

        // Row 0 holds the press option spinner, row 1 the preset spinner and row 2 the first
        // button.
        select(row(settings, 0), R.id.settings_spinner, 0);
        assertEquals(0, prefs.getInt("RemoteJoystickButtonPressOption", 1));
        select(row(settings, 1), R.id.controller_spinner, 1);
        assertEquals(1, prefs.getInt("RemoteJoystickButtonConfigure", 0));
        // the last entry opens the name dialog; the spinner stays on the chosen preset
        select(row(settings, 1), R.id.controller_spinner, 3);
        rename(1, "Racing");
        assertEquals("Racing", prefs.getString("RemoteJoystickConfigureName1", null));
        Spinner presets = (Spinner) row(settings, 1).findViewById(R.id.controller_spinner);
        assertEquals("Racing", presets.getSelectedItem().toString());

        // The typed names are mapped to VK_ keys. The preferences keep the caption under suffix _0
        // and the keys under _1 onward.
        edit(row(settings, 2), "Jump", "Space", "Shift");
        assertEquals("Jump", prefs.getString("RemoteJoystickButton1_0", null));
        assertEquals("VK_SPACE", prefs.getString("RemoteJoystickButton1_1", null));
        assertEquals("VK_SHIFT", prefs.getString("RemoteJoystickButton1_2", null));
        // Finishing returns to the pad, whose first button now carries the new caption and keys.
        settings.finish();

        ButtonControl up = (ButtonControl) ((PadLayout) pad.getPad()).buttons.get(0);
        assertEquals("Jump", up.getText());
        tap(pad, up, "VK_SPACE", "VK_SHIFT");
        // Press option 0, saved above, turns off the vibration on release, so none is recorded.
        assertEquals(0, shadowOf((Vibrator) pad.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // a gamepad opened later starts on the saved preset with the saved button
        RemoteJoystickActivity again = open(R.id.aTextView3, RemoteJoystickActivity.class);
        // A new pad built from the stored preferences sends the edited keys with no further setup.
        tap(again, (ButtonControl) ((PadLayout) again.getPad()).buttons.get(0), "VK_SPACE", "VK_SHIFT");
    }

    @Test
    public void customControlGridSendsEachButtonsKeysAndOpensTheEditor() throws Exception {
        RemoteCustomControlActivity grid = open(R.id.aTextView10, RemoteCustomControlActivity.class);
        ArrayList buttons = ((ButtonGridLayout) grid.getPad()).buttons;
        // The grid starts with 15 buttons, each sending one default key in the order listed.
        assertEquals(15, buttons.size());
        String[] keys = {"VK_ESCAPE", "VK_UP", "VK_RETURN", "VK_LEFT", "VK_DOWN", "VK_RIGHT", "VK_TAB", "VK_SPACE",
                "VK_BACK", "VK_PRIOR", "VK_NEXT", "VK_F5", "VK_SHIFT", "VK_CONTROL", "VK_MENU"};
        for (int i = 0; i < keys.length; i++) {
            tap(grid, (ButtonControl) buttons.get(i), keys[i]);
        }
        openSettings(grid, grid.controller);
    }

    @Test
    public void customControlEditorSavesConfigurationNamesAndKeysThatTheGridThenSends() throws Exception {
        RemoteCustomControlActivity grid = open(R.id.aTextView10, RemoteCustomControlActivity.class);
        SettingActivity editor = openSettings(grid, grid.controller);
        SharedPreferences prefs = grid.getSharedPreferences("RemoteCutomContrlSettingPrefFile", Context.MODE_PRIVATE);

        select(row(editor, 0), R.id.keypad_spinner, 0);
        assertEquals(0, prefs.getInt("RemoteCutomContrlButtonPressOption", 1));
        // Choosing configuration 1 changes the grid's buttons at once: the first becomes Copy,
        // which sends Ctrl then C.
        select(row(editor, 1), R.id.configure_spinner, 1);
        assertEquals(1, prefs.getInt("RemoteCutomContrlButtonConfigure", 0));
        ArrayList buttons = ((ButtonGridLayout) grid.getPad()).buttons;
        ButtonControl first = (ButtonControl) buttons.get(0);
        assertEquals("Copy", first.getText());
        tap(grid, first, "VK_CONTROL", "VK_C");

        select(row(editor, 1), R.id.configure_spinner, 3);
        rename(1, "Office");
        assertEquals("Office", prefs.getString("RemoteCutomContrlConfigureName1", null));

        // With four keys, Alt is stored as VK_MENU and V lands under suffix _4.
        edit(row(editor, 2), "Paste plain", "Ctrl", "Shift", "Alt", "V");
        assertEquals("Paste plain", prefs.getString("RemoteCutomContrlButton1_0", null));
        assertEquals("VK_V", prefs.getString("RemoteCutomContrlButton1_4", null));
        editor.finish();

        // The reference taken before editing shows the new caption, so the editor changes the
        // grid's buttons in place.
        assertEquals("Paste plain", first.getText());
        // The typed Ctrl, Shift, Alt and V are sent as VK_CONTROL, VK_SHIFT, VK_MENU and VK_V.
        tap(grid, first, "VK_CONTROL", "VK_SHIFT", "VK_MENU", "VK_V");
    }
}
