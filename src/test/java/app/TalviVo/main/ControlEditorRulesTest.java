/*
 * Drives SettingActivityButton's editor row and JoystickPad's touch handling directly under
 * Robolectric, with no PC connection. The first test fills a row's caption and four key fields,
 * saves them, and reads back what the ButtonControl holds. The second feeds a sequence of
 * MotionEvents to one JoystickPad and collects the ButtonEvents it appends to a shared list,
 * checking that list after each step.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dh.input.keymap.DefaultKeyMap;

/** Rules under the gamepad and custom-control jobs: the button editor row and the stick. */
@RunWith(RobolectricTestRunner.class)
public class ControlEditorRulesTest {

    /**
     * Typed key names are stored in VK_ form ("Enter" becomes VK_RETURN and "↑" becomes VK_UP). A
     * name it does not map, such as VK_F13, is kept as typed, and an empty field leaves its slot
     * null. The caption changes only once fixText has been called.
     */
    @Test
    public void editorRowMapsCaptionsKeepsUnknownNamesClearsEmptySlotsAndEditsOnlyFixedCaptions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ButtonControl b = new ButtonControl(0, 0, 100, 50);
        b.updateText("A");
        b.enableFourLabels();
        // A one-element array lets the anonymous listener count taps, since a captured local int
        // could not be changed from inside it.
        final int[] saved = {0};
        b.setClickListener(new ControlClickListener() {
            public void onTap(ButtonControl button) {
                saved[0]++;
            }
        });
        // The row shows four key fields because enableFourLabels was called; its save button must
        // call the listener exactly once.
        View row = SettingActivityButton.createView(activity, b, DefaultKeyMap.getInstance());
        ((EditText) row.findViewById(R.id.button_name_edit)).setText("Fire");
        ((EditText) row.findViewById(R.id.button_hotkey_0)).setText("Enter");
        ((EditText) row.findViewById(R.id.button_hotkey_1)).setText("VK_F13");
        ((EditText) row.findViewById(R.id.button_hotkey_2)).setText("");
        ((EditText) row.findViewById(R.id.button_hotkey_3)).setText("↑");
        row.findViewById(R.id.button_setting_save).performClick();
        assertEquals(1, saved[0]);
        // "Fire" was typed into the caption field, yet the text stays "A" while the caption is not
        // fixed.
        assertEquals("A", b.getText());
        assertEquals("VK_RETURN", b.getLabel(0));
        assertEquals("VK_F13", b.getLabel(1));
        assertNull(b.getLabel(2));
        assertEquals("VK_UP", b.getLabel(3));

        // After fixText, updateView refills the row and the caption field is enabled, so the same
        // save now changes the text.
        b.fixText();
        SettingActivityButton.updateView(row, b, DefaultKeyMap.getInstance());
        assertTrue(row.findViewById(R.id.button_name_edit).isEnabled());
        ((EditText) row.findViewById(R.id.button_name_edit)).setText("Fire");
        row.findViewById(R.id.button_setting_save).performClick();
        assertEquals("Fire", b.getText());
        // a one-slot button shows one key field
        b = new ButtonControl(0, 0, 100, 50);
        // A fresh button without enableFourLabels makes updateView show only the first key field
        // and hide the others.
        SettingActivityButton.updateView(row, b, DefaultKeyMap.getInstance());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_hotkey_0).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.button_hotkey_1).getVisibility());
    }

    /**
     * Turns the events into "message action;" pairs in list order, so one string comparison checks
     * both which slots moved and in what sequence.
     */
    private static String keys(LinkedList events) {
        StringBuilder s = new StringBuilder();
        for (Object o : events) {
            s.append(((ButtonEvent) o).message).append(' ').append(((ButtonEvent) o).action).append(';');
        }
        return s.toString();
    }

    @Test
    public void stickPressesDiagonalsPastTheDeadZoneAndIgnoresTouchesBesideIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // The pad covers 100 to 180 on both axes, with its centre at 140,140. Slots 0 to 3 get
        // buttons labelled L, U, R and D, and these labels come back as the event messages.
        JoystickPad stick = new JoystickPad(100, 100, 80, 80, null);
        String[] names = {"L", "U", "R", "D"};
        for (int i = 0; i < 4; i++) {
            ButtonControl b = new ButtonControl(0, 0, 10, 10);
            b.setLabel(names[i]);
            stick.setButton(i, b);
        }
        LinkedList events = new LinkedList();
        // The point 20,20 lies outside the pad, so this down adds nothing.
        stick.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0), events);
        assertEquals("", keys(events));
        // A down at the centre followed by a move 10 right and 5 down stays inside the dead zone,
        // so there are still no events.
        stick.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 140, 140, 0), events);
        stick.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 145, 0), events);
        assertEquals("", keys(events));
        // Moving 30 left and 30 up of the centre is a diagonal, which presses the L and U slots in
        // slot order.
        stick.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 110, 0), events);
        assertEquals("L PRESSDOWN;U PRESSDOWN;", keys(events));
        events.clear();
        // Moving back to the centre column 30 above leaves no horizontal part, so only L is
        // released and U stays held.
        stick.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 140, 110, 0), events);
        assertEquals("L PRESSUP;", keys(events));
        events.clear();
        // Lifting the finger releases whatever slot is still held.
        stick.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 140, 110, 0), events);
        assertEquals("U PRESSUP;", keys(events));
    }
}
