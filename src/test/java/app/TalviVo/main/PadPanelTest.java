/*
 * Checks VirtualKeyboard's touch handling without any network. A MotionEvent is aimed at the
 * centre of a key and passed to handleTouch, and the test reads the messages on the ButtonEvents
 * it returns. It also switches the layout with the "@?" key and closes the panel with the close
 * key, watching a DismissListener for the close. PadScreensTest reuses the key, at and touch
 * helpers.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

/** The panel model the pad screens share, driven through the pop-up PC keyboard panel. */
@RunWith(RobolectricTestRunner.class)
public class PadPanelTest {

        /**
         * Walks panel.controls in order and returns the first ButtonControl whose text equals the
         * label. When none matches it throws an AssertionError, so a key missing after a layout
         * change fails the test instead of giving back null.
         */
        static ButtonControl key(BasePanel panel, String text) {
                for (Object o : panel.controls) {
                        if (o instanceof ButtonControl && text.equals(((ButtonControl) o).getText())) {
                                return (ButtonControl) o;
                        }
                }
                throw new AssertionError("no key " + text);
        }

        /**
         * Builds a one-pointer event at the centre of the key's rectangle. For example, x=100 and
         * width=50 put the touch at 125. Down time and event time are both 0.
         */
        static MotionEvent at(int action, ButtonControl b) {
                return MotionEvent.obtain(0, 0, action, b.x + b.width / 2f, b.y + b.height / 2f, 0);
        }

        /**
         * Hands the event straight to the panel, skipping the view's own dispatch, and returns the
         * list of events the panel produced.
         */
        static LinkedList touch(BasePanel panel, View view, int action, ButtonControl b) {
                return panel.handleTouch(view, at(action, b));
        }

        @Test
        public void keyboardPanelSendsKeysSwitchesLayoutAndCloses() {
                // The Robolectric activity supplies the Context for string resources and for the
                // view. The panel's size, 800x480, goes to onInit in a Bundle.
                Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
                CommonPadView view = new CommonPadView(activity);
                VirtualKeyboard panel = new VirtualKeyboard();
                Bundle size = new Bundle();
                size.putInt("width", 800);
                size.putInt("height", 480);
                panel.onInit(size, activity);
                final boolean[] closed = { false };
                panel.setDismissListener(new DismissListener() {
                        public void onDismiss() {
                                closed[0] = true;
                        }
                });
                // drawn on every draw of the view it is attached to
                view.setListener(new PadLayoutListener() {
                        public void onLayout(View v) {
                        }
                });
                // Gives the view an 800x480 bitmap canvas, the same size onInit was given, before
                // the panel is attached.
                view.canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
                panel.attachView(view);

                ButtonControl q = key(panel, "Q");
                // A press yields exactly one ButtonEvent whose message carries VK_Q and PRESSDOWN.
                // The release is read through getCommand and carries PRESSUP.
                LinkedList down = touch(panel, view, MotionEvent.ACTION_DOWN, q);
                assertEquals(1, down.size());
                assertEquals("<DHCC_SIMPLE>VK_Q;PRESSDOWN;0;0;</DHCC_SIMPLE>", ((ButtonEvent) down.get(0)).getMessage());
                assertEquals("<DHCC_SIMPLE>VK_Q;PRESSUP;0;0;</DHCC_SIMPLE>",
                                ((ButtonEvent) touch(panel, view, MotionEvent.ACTION_UP, q).get(0)).getCommand());

                // "@?" (233) sends nothing and rebuilds the panel from its own release
                ButtonControl toggle = key(panel, "@?");
                // Neither the press nor the release of the toggle produces an event. Afterwards
                // primaryLayout is false.
                assertTrue(touch(panel, view, MotionEvent.ACTION_DOWN, toggle).isEmpty());
                assertTrue(touch(panel, view, MotionEvent.ACTION_UP, toggle).isEmpty());
                assertFalse(panel.primaryLayout);
                // Called only for its built-in assertion: F12 can be found only once the controls
                // list has been rebuilt into the second layout.
                key(panel, "F12");

                // The close key's label is taken from the string resource, so the lookup follows
                // whatever text that resource holds.
                ButtonControl close = key(panel, activity.getString(R.string.keyboard_close));
                touch(panel, view, MotionEvent.ACTION_DOWN, close);
                // Dismissal happens on release, not on press: the flag is still false after
                // ACTION_DOWN and becomes true after ACTION_UP.
                assertFalse(closed[0]);
                touch(panel, view, MotionEvent.ACTION_UP, close);
                assertTrue(closed[0]);
        }
}
