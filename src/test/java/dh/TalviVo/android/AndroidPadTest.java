/*
 * Tests the remote screens used when the PC link runs in Android-device mode: the mouse pad and
 * its settings, the floating pad, text input, the function rows, the keyboard pad, the app grid on
 * the main screen and the media pad. Each test connects with a server version, builds screens with
 * Robolectric and draws them once so their pads have a size. It then sends taps or touches and
 * waits, through sent, for pc to have received the expected command text. Every controller kept in
 * screens is paused, stopped and destroyed before the link is stopped. Version "30000" gets the
 * app list, while "20000" gets the tile table instead.
 */
package dh.TalviVo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.ixrovia.control.AndroidMouseView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.TalviVo.main.AppMainActivity;
import app.TalviVo.main.NetworkManagerActivity;
import app.TalviVo.main.RemoteMediaView;
import app.TalviVo.main.SettingActivity;
import app.TalviVo.main.PcLink;
import app.TalviVo.main.R;
import pcstub.PcStandIn;

/** Android-device mode against the stand-in as an Android device (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class AndroidPadTest {
    /**
     * Set by connect in every test and stopped in tearDown.
     */
    private PcStandIn pc;
    /**
     * Holds the controller of every screen a test builds, so tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** Connects to the stand-in as an Android device of the given server version. */
    private void connect(String version) throws Exception {
        // The device side offers two apps, Camera and Gallery, with Gallery under the package
        // org.example.gallery; the version decides which main-screen layout appears.
        pc = PcLink.startConnected("--android", "--version", version, "--apps", "Camera,Gallery=org.example.gallery");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        if (pc != null) {
            PcLink.stop(pc);
        }
    }

    private void sent(String text) throws InterruptedException {
        // Fails with the expected text in the message if pc has not received it within 5 seconds.
        assertTrue("stand-in got " + text, pc.waitFor(text, 5000));
    }

    private static void idle() {
        // Runs what is queued on the main looper; handlers post their results there, so most steps
        // are followed by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RemoteMouseActivityA mouseScreen() {
        ActivityController<RemoteMouseActivityA> c = Robolectric.buildActivity(RemoteMouseActivityA.class).setup();
        screens.add(c);
        return drawn(c.get());
    }

    /** Draws the screen once, as it is before anyone can touch it (pads take their size there). */
    private static <T extends Activity> T drawn(T a) {
        idle();
        View root = a.getWindow().getDecorView();
        // Drawing the decor view onto a bitmap of its own size runs the views' onDraw, after
        // layout has been settled by the idle above.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return a;
    }

    /** A tap at view coordinates, given straight to the view. */
    private static void tap(View v, int x, int y) {
        // Down and up share one timestamp and one point, and they go straight to v without passing
        // through the activity.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A finger put down and lifted on the middle of v, given to the window v is in. */
    private static void tap(View v) {
        idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's window position plus half its size gives its centre in window coordinates, so
        // the root view's normal dispatch chooses which view gets the touch.
        tap(v.getRootView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        idle();
    }

    private int count(String text) {
        int n = 0;
        // pc.received is filled by the link's threads, so the list stays locked while it is
        // counted.
        synchronized (pc.received) {
            for (String m : pc.received) {
                n += m.contains(text) ? 1 : 0;
            }
        }
        return n;
    }

    /** A touch on the screen, at view-relative coordinates of v, through the activity. */
    private static void touch(RemoteMouseActivityA a, View v, int action, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Adds the view's window position to the view-relative point, because the activity
        // receives touches in window coordinates.
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Down, a move past the start threshold (which moves nothing), a move of (dx,dy), up. */
    private static int drag(RemoteMouseActivityA a, AndroidMouseView pad, int dx, int dy) {
        // One tenth of the pad width plus 5 pixels is the first move, which gets past the start
        // threshold. With a pad 300 pixels wide, start is 35, and a drag of 40 returns 75 as the x
        // distance the move reports.
        int start = pad.getWidth() / 10 + 5;
        touch(a, pad, MotionEvent.ACTION_DOWN, 5, 5);
        touch(a, pad, MotionEvent.ACTION_MOVE, 5 + start, 5);
        touch(a, pad, MotionEvent.ACTION_MOVE, 5 + start + dx, 5 + dy);
        touch(a, pad, MotionEvent.ACTION_UP, 5 + start + dx, 5 + dy);
        // The first pointer move is counted from the down point.
        return start + dx;
    }

    @Test
    public void mouseMovesClicksAndTakesItsSettings() throws Exception {
        connect("30000");
        // a mouse screen opened and closed before leaves nothing that answers the settings
        Robolectric.buildActivity(RemoteMouseActivityA.class).setup().pause().stop().destroy();
        RemoteMouseActivityA a = mouseScreen();
        AndroidMouseView pad = (AndroidMouseView) a.findViewById(R.id.mouse_pad_view);
        int w = pad.getWidth();
        assertTrue(w > 0);
        // Opening the screen sends the current pointer shape, 0.
        sent("MouseShape;cmd;0;0;");

        int x = drag(a, pad, 40, 20);
        // Movement is scaled to 32768 units across the pad width and by 0.5 at the default
        // sensitivity. With w = 300 and x = 75 the x value is 32768 * 75 * 0.5 / 300 = 4096, and y
        // is 32768 * 20 * 0.5 / 300 = 1092.26, cut to 1092.
        sent("mouse;move;" + (int) (32768 * x * 0.5 / w) + ";" + (int) (32768 * 20 * 0.5 / w) + ";1</DHCC_SIMPLE>");

        // A down and an up at the same point with no move between them count as a left click, sent
        // as a press and a release.
        touch(a, pad, MotionEvent.ACTION_DOWN, 30, 30);
        touch(a, pad, MotionEvent.ACTION_UP, 30, 30);
        sent("lbutton;PRESSDOWN;0;0;");
        sent("lbutton;PRESSUP;0;0;");

        a.findViewById(R.id.btn_setting).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((SeekBar) d.findViewById(R.id.android_sensitivity_bar)).setProgress(100);
        ((Spinner) d.findViewById(R.id.android_shape_spinner)).setSelection(2);
        // Confirming the dialog sends shape 2 and stores the sensitivity of 100 in the
        // AndroidMouseSettingPrefFile preferences.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        sent("MouseShape;cmd;2;0;");
        // Sensitivity 100 moves four times as far as 50.
        x = drag(a, pad, 40, 0);
        // The factor is now 2.0 in place of 0.5, so the same pad distance gives four times the
        // value.
        sent("mouse;move;" + (int) (32768 * x * 2.0 / w) + ";0;1</DHCC_SIMPLE>");
        assertEquals(100, a.getSharedPreferences("AndroidMouseSettingPrefFile", 0).getInt("Sensitivity", 0));
        assertEquals(1, count("MouseShape;cmd;2;0;"));
    }

    @Test
    public void floatingPadSendsKeysOpensDevicesAndHides() throws Exception {
        connect("30000");
        RemoteMouseActivityA a = mouseScreen();
        FloatingPad f = a.floatingPad;
        // A finger put down on the remote content opens the floating pad.
        touch(a, a.findViewById(R.id.remote_content), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(f.isShowing());
        f.contentView.findViewById(R.id.backKey).performClick();
        f.contentView.findViewById(R.id.homeKey).performClick();
        f.contentView.findViewById(R.id.menuKey).performClick();
        // Back, Home and Menu go out as key codes 4, 3 and 82, each as a press followed by a
        // release; only some of those messages are checked here.
        sent("<DHCC_SIMPLE>4;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>4;PRESSUP;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>3;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>82;PRESSUP;0;0;</DHCC_SIMPLE>");

        // Left alone, the pad hides itself after about two seconds.
        long end = System.currentTimeMillis() + 8000;
        // The hide runs from a delayed post, so the loop sleeps for real and idles the looper each
        // time, for at most 8 seconds.
        while (f.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(f.isShowing());

        // With the touch pad hidden by a finger the pad stays up with its close button, which hides it.
        tap(a.findViewById(R.id.android_touchpad_btn));
        View close = f.contentView.findViewById(R.id.floatingX);
        // Waiting past the two-second hide shows the pad now stays open.
        Thread.sleep(2500);
        idle();
        assertTrue(f.isShowing());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(f.isShowing());

        touch(a, a.findViewById(R.id.remote_content), MotionEvent.ACTION_DOWN, 10, 10);
        // The connection button opens NetworkManagerActivity.
        f.contentView.findViewById(R.id.connection).performClick();
        assertEquals(NetworkManagerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatingPadKeyboardTypesOnTheDevice() throws Exception {
        connect("30000");
        RemoteMouseActivityA a = mouseScreen();
        // The first tap opens the floating pad, and the second opens the soft keyboard through its
        // keyboard button.
        tap(a.findViewById(R.id.remote_content));
        tap(a.floatingPad.contentView.findViewById(R.id.floatingButton));
        assertTrue(shadowOf((InputMethodManager) a.getSystemService("input_method")).isSoftInputVisible());
        // Takes an input connection from the focused view as a soft keyboard would; committed text
        // goes out as an input command, while DEL and ENTER go out as codes 67 and 66, each
        // pressed and released.
        InputConnection ic = a.getWindow().getCurrentFocus().onCreateInputConnection(new EditorInfo());
        ic.commitText("k", 1);
        for (int code : new int[] {KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_ENTER}) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        sent("<DHCC_SIMPLE>k;input;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>67;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>67;PRESSUP;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>66;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>66;PRESSUP;0;0;</DHCC_SIMPLE>");
    }

    @Test
    public void textDialogAndImeToggleSendText() throws Exception {
        connect("30000");
        RemoteMouseActivityA a = mouseScreen();
        a.findViewById(R.id.btn_input).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.remote_ime_edit)).setText("hello phone");
        // The delete button sends its key at once, before the dialog is confirmed.
        d.findViewById(R.id.remote_ime_del).performClick();
        sent("<DHCC_SIMPLE>67;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog sends the whole text as one InputText command.
        sent("<LRCMDType>TextInput</LRCMDType><LRCMDAction>InputText</LRCMDAction><LRCMDContent>hello phone</LRCMDContent>");

        a.findViewById(R.id.android_ime_btn).performClick();
        // The IME button sends SetIME to the device.
        sent("<DHCC_SIMPLE><LRCMDType>TextInput</LRCMDType><LRCMDAction>SetIME</LRCMDAction></DHCC_SIMPLE>");
    }

    @Test
    public void functionRowLaunchesTheOtherScreens() throws Exception {
        connect("30000");
        RemoteMouseActivityA a = mouseScreen();
        View row = a.findViewById(R.id.android_mouse_root);
        // Views in the function row are tagged with screen indices: 1 opens the keyboard screen
        // and 2 the media screen, and the mouse screen finishes when it opens another one.
        row.findViewWithTag(Integer.valueOf(1)).performClick();
        assertEquals(RemoteKeyboardActivityA.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        RemoteMouseActivityA b = mouseScreen();
        b.findViewById(R.id.android_mouse_root).findViewWithTag(Integer.valueOf(2)).performClick();
        assertEquals(RemoteMediaActivityA.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // The mouse screen's own function is not in its row; the close icon (tag 99) finishes.
        assertEquals(null, b.findViewById(R.id.android_mouse_root).findViewWithTag(Integer.valueOf(0)));
        RemoteMouseActivityA c = mouseScreen();
        c.findViewById(R.id.android_mouse_root).findViewWithTag(Integer.valueOf(99)).performClick();
        assertTrue(c.isFinishing());
        // The close icon finishes the screen without starting another.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void androidKeyboardSendsLettersSymbolsAndDeviceKeys() throws Exception {
        connect("30000");
        ActivityController<RemoteKeyboardActivityA> c = Robolectric.buildActivity(RemoteKeyboardActivityA.class).setup();
        screens.add(c);
        RemoteKeyboardActivityA k = drawn(c.get());
        View pad = k.findViewById(R.id.joystickpad);
        // The keyboard pad is laid out as 10 columns by 5 rows, each slot one pixel narrower and
        // lower than a tenth and a fifth of the pad, with a one-pixel gap. The first tap hits
        // column 0, row 1, which sends code 45.
        int bw = pad.getWidth() / 10 - 1, bh = pad.getHeight() / 5 - 1;
        tap(pad, 1 + bw / 2, 1 + (bh + 1) + bh / 2);
        sent("<DHCC_SIMPLE>45;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>45;PRESSUP;0;0;</DHCC_SIMPLE>");
        // Bottom row: Back (slot 6) is the device's Back key; "@?" (slot 0) shows the symbols.
        tap(pad, 1 + 6 * (bw + 1) + bw / 2, 1 + 4 * (bh + 1) + bh / 2);
        sent("<DHCC_SIMPLE>4;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        tap(pad, 1 + bw / 2, 1 + 4 * (bh + 1) + bh / 2);
        // The symbol layout has 4 rows, so the row height is recomputed; column 5 of row 2 there
        // sends code 17.
        int sh = pad.getHeight() / 4 - 1;
        tap(pad, 1 + 5 * (bw + 1) + bw / 2, 1 + 2 * (sh + 1) + sh / 2);
        sent("<DHCC_SIMPLE>17;PRESSUP;0;0;</DHCC_SIMPLE>");
        assertFalse(k.isFinishing());
        // The switch key (last slot) closes the keyboard.
        tap(pad, 1 + 9 * (bw + 1) + bw / 2, 1 + 3 * (sh + 1) + sh / 2);
        assertTrue(k.isFinishing());
    }

    @Test
    public void androidTabListsTheDevicesAppsAndTappingOneRunsIt() throws Exception {
        connect("30000");
        ActivityController<AppMainActivity> c = Robolectric.buildActivity(AppMainActivity.class).setup();
        screens.add(c);
        AppMainActivity main = c.get();
        // At version 30000 the main screen asks the device for its app list when it opens.
        sent("<LRCMDAction>AppInfoReq</LRCMDAction>");
        GridView grid = (GridView) main.findViewById(R.id.appList);
        long end = System.currentTimeMillis() + 5000;
        // The app list arrives from the link's thread, so the loop idles the looper until both
        // apps are in the adapter, for at most 5 seconds.
        while (grid.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, grid.getAdapter().getCount());
        TextView cell = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("Gallery", cell.getText().toString());
        // Each cell shows its app icon as a bitmap drawable above the name.
        assertTrue(cell.getCompoundDrawables()[1] instanceof BitmapDrawable);

        // Tapping Gallery sends RunApp with its package name and opens the mouse screen.
        grid.performItemClick(cell, 1, 1);
        sent("<LRCMDAction>RunApp</LRCMDAction><LRCMDContent><PackageName>org.example.gallery</PackageName>");
        assertEquals(RemoteMouseActivityA.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The function strip above the list launches by index and leaves the main screen open.
        main.findViewById(R.id.adSection).findViewWithTag(Integer.valueOf(2)).performClick();
        assertEquals(RemoteMediaActivityA.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    private static void tap(RemoteMediaView v, int button) {
        // Taps the centre of the hit area of the media item at index button.
        Rect r = v.getItems().get(button).getHitArea();
        tap(v, r.centerX(), r.centerY());
    }

    @Test
    public void androidMediaPadSendsTheKeysItsSettingsGive() throws Exception {
        connect("30000");
        ActivityController<RemoteMediaActivityA> c = Robolectric.buildActivity(RemoteMediaActivityA.class).setup();
        screens.add(c);
        RemoteMediaActivityA m = drawn(c.get());
        tap(m.mediaView, 0);
        tap(m.mediaView, 9);
        // With the default settings, item 0 sends code 23 and item 9 sends code 24.
        sent("<DHCC_SIMPLE>23;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        sent("<DHCC_SIMPLE>24;PRESSUP;0;0;</DHCC_SIMPLE>");

        // The function row's setting icon (after the close icon) opens the pad's settings.
        ((ViewGroup) ((ViewGroup) m.functionBar).getChildAt(0)).getChildAt(1).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // The settings screen is built from the exact intent the media screen started, so it edits
        // this pad's settings.
        ActivityController<SettingActivity> s = Robolectric.buildActivity(SettingActivity.class, open).setup();
        screens.add(s);
        idle();
        // Setting the third row's first hotkey to "Mute" and saving it changes item 0 so that it
        // sends 164, which is also stored as its first value.
        View row = ((ListView) s.get().findViewById(R.id.setting_list)).getChildAt(2);
        ((EditText) row.findViewById(R.id.button_hotkey_0)).setText("Mute");
        row.findViewById(R.id.button_setting_save).performClick();
        idle();
        tap(m.mediaView, 0);
        sent("<DHCC_SIMPLE>164;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        assertEquals("164", m.mediaView.getItems().get(0).getValue(0));
    }

    @Test
    public void olderAndroidServerGetsTheTilesInsteadOfTheAppList() throws Exception {
        connect("20000");
        ActivityController<AppMainActivity> c = Robolectric.buildActivity(AppMainActivity.class).setup();
        screens.add(c);
        AppMainActivity main = c.get();
        idle();
        // At version 20000 the app section is hidden and the tile table is shown instead.
        assertEquals(View.GONE, main.findViewById(R.id.adSection).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bBTable).getVisibility());
        main.findViewById(R.id.bTextView2).performClick();
        assertEquals(RemoteKeyboardActivityA.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No app list is asked for at this version.
        assertFalse(pc.waitFor("AppInfoReq", 300));
    }
}
