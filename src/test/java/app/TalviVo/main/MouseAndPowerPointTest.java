/*
 * Runs the touch mouse, its settings screen and the slide show screen against a PcStandIn that
 * records each line it receives. It also holds the shared helpers that the media tests reuse. A
 * test takes mark(), the current size of the received list, performs touches, clicks or key
 * presses, then calls since() to wait for a given message and collect everything logged after the
 * mark. Touches are built as MotionEvents and dispatched straight to the view. Expected
 * coordinates are recomputed with coord() from the view's minSide and the speed scale. Each test
 * connects in @Before and stops the PcStandIn in @After.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import pcstub.PcStandIn;

/** Issue 7: touch mouse, mouse settings and PowerPoint against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MouseAndPowerPointTest {
    /**
     * The action strings that DHCC_SIMPLE messages carry for a press and a release.
     */
    static final String UP = "PRESSUP", DOWN = "PRESSDOWN";
    PcStandIn pc;

    @Before
    public void connect() throws Exception {
        pc = PcLink.startConnected();
    }

    @After
    public void stop() {
        PcLink.stop(pc);
    }

    /** Opens function index as the main screen's tiles and the function rows do. */
    static <T extends Activity> ActivityController<T> launch(int index, Class<T> cls) {
        // A bare Activity is enough as the launcher here, since only its started intent is used.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FunctionMenuBuilder.getInstance().launchFunction(main, index));
        return open(main, cls);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so two calls in a row see two
     * different starts. The class name must match before the activity is built with that intent.
     */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Renders the view once onto an off-screen bitmap at its laid-out size. Bitmap.createBitmap
     * rejects a zero width or height, so the view must already have been measured.
     */
    static void draw(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** One event with a pointer per {x, y} pair; pointer ids are the pair's index. */
    static void touch(View v, int action, float... xy) {
        // An odd trailing value is ignored: five floats give two pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. Meta state, button state, device, edge
        // flags, source and flags are all 0, and both precisions are 1.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Pointer index 1 goes into the action's index bits, so the event reports the second pointer
     * as the one going down or up; the callers still pass both pointers' coordinates.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** The messages the stand-in got after mark, once one containing last came (bounded wait). */
    List<String> since(int mark, String last) throws InterruptedException {
        // The deadline is fixed once, so repeated wakeups never extend the five seconds.
        long end = System.currentTimeMillis() + 5000;
        // The lock is held while copying from the list and while waiting. wait() returns early
        // only if something notifies on pc.received; otherwise the loop checks again once the
        // deadline passes, and the assertion fails.
        synchronized (pc.received) {
            for (;;) {
                List<String> got = new ArrayList<String>();
                for (String m : pc.received.subList(mark, pc.received.size())) {
                    if (!m.contains("<LRCMDType>ServerInfo<")) { // the connection's own queries
                        got.add(m);
                    }
                }
                // The returned list also holds lines that came after the matching one, so callers
                // index from the list's start.
                for (String m : got) {
                    if (m.contains(last)) {
                        return got;
                    }
                }
                long left = end - System.currentTimeMillis();
                // left is checked before waiting, because wait(0) would block with no time limit.
                assertTrue("stand-in got " + last + " after " + got, left > 0);
                pc.received.wait(left);
            }
        }
    }

    /**
     * An index into pc.received, taken under the same lock; since() counts only lines at or after
     * it.
     */
    int mark() {
        synchronized (pc.received) {
            return pc.received.size();
        }
    }

    /**
     * For example, msg("lbutton", DOWN, 0, 0) gives
     * <DHCC_SIMPLE>lbutton;PRESSDOWN;0;0;</DHCC_SIMPLE>.
     */
    static String msg(String name, String action, Object a, Object b) {
        return "<DHCC_SIMPLE>" + name + ";" + action + ";" + a + ";" + b + ";</DHCC_SIMPLE>";
    }

    /**
     * Truncates the pixel to an int, multiplies it by 32768 and the scale, divides by minSide and
     * truncates again. With v 100.7, scale 1 and minSide 480: 100 × 32768 = 3276800, and 3276800 /
     * 480 = 6826.67, giving 6826. Scale 2 gives 13653.
     */
    static int coord(float v, float scale, TouchMouseView view) {
        return (int) ((float) (32768 * (int) v * scale) / (float) view.minSide);
    }

    @Test
    public void touchMouseDragMovesPointerStripsClickAndSpeedBarScales() throws Exception {
        // Index 0 opens the touch mouse. A drag inside bottomRect must give touchpad down, move
        // and up at the scaled coordinates. Taps in leftRect and rightRect must give left and
        // right button presses.
        RemoteMouseActivity a = launch(0, RemoteMouseActivity.class).get();
        TouchMouseView v = a.touchView;
        draw(v);
        float x = v.bottomRect.centerX(), y = v.bottomRect.centerY();
        int m = mark();
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(v, MotionEvent.ACTION_UP, x + 30, y + 20);
        touch(v, MotionEvent.ACTION_DOWN, v.leftRect.centerX(), v.leftRect.centerY());
        touch(v, MotionEvent.ACTION_UP, v.leftRect.centerX(), v.leftRect.centerY());
        touch(v, MotionEvent.ACTION_DOWN, v.rightRect.centerX(), v.rightRect.centerY());
        touch(v, MotionEvent.ACTION_UP, v.rightRect.centerX(), v.rightRect.centerY());
        List<String> got = since(m, msg("rbutton", UP, 0, 0));
        assertEquals(msg("touchpad", DOWN, coord(x, 1, v), coord(y, 1, v)), got.get(0));
        assertEquals(msg("touchpad", "move", coord(x + 30, 1, v), coord(y + 20, 1, v)), got.get(1));
        assertEquals(msg("touchpad", UP, coord(x + 30, 1, v), coord(y + 20, 1, v)), got.get(2));
        assertEquals(msg("lbutton", DOWN, 0, 0), got.get(3));
        assertEquals(msg("lbutton", UP, 0, 0), got.get(4));
        assertEquals(msg("rbutton", DOWN, 0, 0), got.get(5));

        // The speed bar sets the scale: 100 doubles every coordinate.
        a.speedBar.setProgress(100);
        m = mark();
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        // Only the down is compared; the touchpad up just ends the wait.
        got = since(m, "touchpad;" + UP);
        assertEquals(msg("touchpad", DOWN, coord(x, 2, v), coord(y, 2, v)), got.get(0));

        // The buttons above the pad click too; hardware keys go to the PC.
        m = mark();
        // The centre button must send a middle press and release. The A key's VK_A down only ends
        // the wait.
        a.findViewById(R.id.center).performClick();
        a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        got = since(m, "VK_A;" + DOWN);
        assertEquals(msg("mbutton", DOWN, 0, 0), got.get(0));
        assertEquals(msg("mbutton", UP, 0, 0), got.get(1));
    }

    @Test
    public void mouseSettingsAreSavedAndUsedOnReturn() throws Exception {
        ActivityController<RemoteMouseActivity> mouse = launch(0, RemoteMouseActivity.class);
        RemoteMouseActivity a = mouse.get();
        // The settings screen is built from the intent that the button started.
        a.findViewById(R.id.settings).performClick();
        ActivityController<RemoteMouseSettingActivity> settings = open(a, RemoteMouseSettingActivity.class);
        View bar = settings.get().findViewById(R.id.speed_seekbar);
        // A touch on the seek bar's last pixel sets its maximum, which the mouse screen must later
        // show as 100.
        float right = bar.getWidth() - 1, middle = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, right, middle);
        touch(bar, MotionEvent.ACTION_UP, right, middle);
        ((Spinner) settings.get().findViewById(R.id.MouseButtonPos)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen is torn down and the mouse screen is paused and resumed, so the
        // saved values must take effect on resume, not only at creation.
        settings.pause().stop().destroy();
        mouse.pause().resume();

        assertEquals(100, a.speedBar.getProgress());
        TouchMouseView v = a.touchView;
        draw(v);
        // Buttons below: the strip is at the bottom and the pad on top, at scale 2.
        assertTrue(v.leftRect.top > v.bottomRect.bottom);
        int m = mark();
        touch(v, MotionEvent.ACTION_DOWN, v.leftRect.centerX(), v.leftRect.centerY());
        touch(v, MotionEvent.ACTION_UP, v.leftRect.centerX(), v.leftRect.centerY());
        // With the pad on top, (40, 40) must produce a touchpad press at scale 2.
        touch(v, MotionEvent.ACTION_DOWN, 40, 40);
        touch(v, MotionEvent.ACTION_UP, 40, 40);
        List<String> got = since(m, "touchpad;" + UP);
        assertEquals(msg("lbutton", DOWN, 0, 0), got.get(0));
        assertEquals(msg("lbutton", UP, 0, 0), got.get(1));
        assertEquals(msg("touchpad", DOWN, coord(40, 2, v), coord(40, 2, v)), got.get(2));
    }

    @Test
    public void powerPointPagesShowBlackPenAndTouchpad() throws Exception {
        // Index 4 opens the slide show screen. The page buttons get a down, a one-pixel move and
        // an up, and must still send their keys. The pen, the B button and the cursor spinner
        // follow.
        RemotePPTShowActivity a = launch(4, RemotePPTShowActivity.class).get();
        View prev = a.findViewById(R.id.prevPageButton), next = a.findViewById(R.id.nextPageButton);
        int m = mark();
        for (View b : new View[] { prev, next }) {
            touch(b, MotionEvent.ACTION_DOWN, 5, 5);
            touch(b, MotionEvent.ACTION_MOVE, 6, 6);
            touch(b, MotionEvent.ACTION_UP, 6, 6);
        }
        View pen = a.findViewById(R.id.pen);
        touch(pen, MotionEvent.ACTION_DOWN, 5, 5);
        touch(pen, MotionEvent.ACTION_UP, 5, 5);
        a.findViewById(R.id.pptBClick).performClick();
        ((Spinner) a.findViewById(R.id.cursorSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        TouchMouseView v = a.touchView;
        draw(v);
        // The touch is placed 40 pixels below bottomRect's top, which this screen must read as the
        // pad.
        touch(v, MotionEvent.ACTION_DOWN, 40, v.bottomRect.top + 40);
        touch(v, MotionEvent.ACTION_UP, 40, v.bottomRect.top + 40);
        List<String> got = since(m, "touchpad;" + UP);
        // The pen colour: the spinner's first selection sends 0, the choice 1.
        assertTrue(got.contains("<DHCC_SIMPLE>cursor;cmd;0;0;1</DHCC_SIMPLE>"));
        // Cursor messages are removed walking backwards, so each removal leaves the indices still
        // to be visited unchanged.
        for (int i = got.size() - 1; i >= 0; i--) {
            if (got.get(i).contains("cursor;cmd")) {
                got.remove(i);
            }
        }
        // What remains must be VK_PRIOR and VK_NEXT from the page buttons, Shift+F5 from the pen
        // and VK_B from the B button, then the touchpad press.
        assertEquals(msg("VK_PRIOR", DOWN, 0, 0), got.get(0));
        assertEquals(msg("VK_PRIOR", UP, 0, 0), got.get(1));
        assertEquals(msg("VK_NEXT", DOWN, 0, 0), got.get(2));
        assertEquals(msg("VK_NEXT", UP, 0, 0), got.get(3));
        assertEquals(msg("VK_SHIFT", DOWN, 0, 0), got.get(4));
        assertEquals(msg("VK_F5", DOWN, 0, 0), got.get(5));
        assertEquals(msg("VK_F5", UP, 0, 0), got.get(6));
        assertEquals(msg("VK_SHIFT", UP, 0, 0), got.get(7));
        assertEquals(msg("VK_B", DOWN, 0, 0), got.get(8));
        assertEquals(msg("VK_B", UP, 0, 0), got.get(9));
        // The show's touchpad runs at speed 100, scale 2.
        assertEquals(msg("touchpad", DOWN, coord(40, 2, v), coord(v.bottomRect.top + 40, 2, v)), got.get(10));
    }

    @Test
    public void twoFingersTapRightClicksAndDragScrollsOneStepPerThreshold() throws Exception {
        TouchMouseView v = launch(0, RemoteMouseActivity.class).get().touchView;
        draw(v);
        // x sits 50 pixels left of centre, so the second finger, 100 pixels further right, lands
        // 50 pixels right of centre.
        float x = v.bottomRect.centerX() - 50, y = v.bottomRect.centerY();
        // One scroll threshold plus 2 pixels. With minSide 480 this is 48 + 2 = 50; with minSide
        // 60 the floor of 10 applies, giving 12.
        float step = Math.max(10, v.minSide / 10) + 2;
        int m = mark();
        // Tap: second finger down and up without moving.
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, SECOND_DOWN, x, y, x + 100, y);
        touch(v, SECOND_UP, x, y, x + 100, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        // Drag down by one threshold, then up by two: one step down, one step up.
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, SECOND_DOWN, x, y, x + 100, y);
        touch(v, MotionEvent.ACTION_MOVE, x, y + step, x + 100, y + step);
        touch(v, MotionEvent.ACTION_MOVE, x, y + 5, x + 100, y + 5);
        touch(v, MotionEvent.ACTION_MOVE, x, y - 3, x + 100, y - 3);
        touch(v, SECOND_UP, x, y - 3, x + 100, y - 3);
        touch(v, MotionEvent.ACTION_UP, x, y - 3);
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        // The wait ends at the last one-finger tap's touchpad up, which comes after every
        // two-finger message.
        List<String> got = since(m, msg("touchpad", UP, coord(x, 1, v), coord(y, 1, v)));
        List<String> wheelAndButtons = new ArrayList<String>();
        for (String s : got) {
            if (!s.contains("touchpad;")) {
                wheelAndButtons.add(s);
            }
        }
        // Touchpad lines are filtered out first. The tap gives one right click. Each scroll step
        // is a wheel down at 9000, then a move and an up at 18000 for the downward step or at 0
        // for the upward one. That makes eight messages in all.
        assertEquals(8, wheelAndButtons.size());
        assertEquals(msg("rbutton", DOWN, 0, 0), wheelAndButtons.get(0));
        assertEquals(msg("rbutton", UP, 0, 0), wheelAndButtons.get(1));
        assertEquals(msg("wheel", DOWN, 0, 9000), wheelAndButtons.get(2));
        assertEquals(msg("wheel", "move", 0, 18000), wheelAndButtons.get(3));
        assertEquals(msg("wheel", UP, 0, 18000), wheelAndButtons.get(4));
        assertEquals(msg("wheel", DOWN, 0, 9000), wheelAndButtons.get(5));
        assertEquals(msg("wheel", "move", 0, 0), wheelAndButtons.get(6));
        assertEquals(msg("wheel", UP, 0, 0), wheelAndButtons.get(7));
    }

    @Test
    public void firstMoveAfterPressNeedsTenPixels() throws Exception {
        TouchMouseView v = launch(0, RemoteMouseActivity.class).get().touchView;
        draw(v);
        float x = v.bottomRect.centerX(), y = v.bottomRect.centerY();
        int m = mark();
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // From the test's numbers, (6, 7) lies √85 ≈ 9.2 pixels from the press and sends nothing,
        // while (6, 8) lies √100 = 10 away and sends the only move. The log therefore holds a
        // down, that move and an up.
        touch(v, MotionEvent.ACTION_MOVE, x + 6, y + 7);
        touch(v, MotionEvent.ACTION_MOVE, x + 6, y + 8);
        touch(v, MotionEvent.ACTION_UP, x + 6, y + 8);
        List<String> got = since(m, "touchpad;" + UP);
        assertEquals(3, got.size());
        assertEquals(msg("touchpad", "move", coord(x + 6, 1, v), coord(y + 8, 1, v)), got.get(1));
    }
}
