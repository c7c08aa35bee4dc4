/*
 * Turns one pointer's drag over a round pad into arrow-key press and release events. onTouchEvent
 * claims the first pointer that goes down inside hitRect, moves the knob with it and compares the
 * finger's offset from the centre with a dead zone of a quarter of the width. Each direction whose
 * wanted state differs from pushed queues one event per key of that direction's button. draw reads
 * knobX, knobY and pointerId as onTouchEvent leaves them, and the invalidate at the end of each
 * handled touch requests that redraw.
 */
package app.TalviVo.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

import dh.input.keymap.KeyMapper;

/**
 * A small stick. A finger put down on it drags the knob; pushing the knob past a quarter of the
 * pad's width presses the arrow button of that direction (its configured keys go down), and
 * bringing it back or lifting the finger releases them.
 */
public final class JoystickPad extends PadElement {
    /** 0 left, 1 up, 2 right, 3 down. */
    private final ButtonControl[] buttons = new ButtonControl[4];
    /**
     * Direction state last queued, indexed like buttons; an event is queued only when the wanted
     * state differs, so holding a direction produces no repeated PRESSDOWN.
     */
    private final boolean[] pushed = new boolean[4];
    private final Paint paint;
    private final RectF bounds;
    private final Rect hitRect;
    /**
     * Caption drawn on the knob; null draws none.
     */
    private String label;
    /** The pointer holding the knob, or -1. */
    private int pointerId = -1;
    /**
     * Knob centre in pad pixels; starts at the pad centre and goes back there on release.
     */
    private float knobX;
    private float knobY;

    JoystickPad(int x, int y, int width, int height, KeyMapper keyMapper) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new RectF(x, y, x + width, y + height);
        this.hitRect = new Rect(x, y, x + width, y + height);
        this.knobX = x + width / 2f;
        this.knobY = y + height / 2f;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * The button is neither moved nor drawn here; the pad only reads its keys when that direction
     * changes.
     */
    public final void setButton(int idx, ButtonControl b) {
        buttons[idx] = b;
    }

    @Override
    public final void draw(View view) {
        Canvas canvas = ((CommonPadView) view).getCanvas();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(bounds, paint);
        // Knob radius and label text size, a quarter of the width: a pad 200 wide gives a radius
        // of 50.
        float r = width / 4f;
        paint.setColor(pointerId == -1 ? Color.DKGRAY : Color.YELLOW);
        canvas.drawCircle(knobX, knobY, r, paint);
        if (label != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, knobX, knobY + r / 3, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    public final void onTouchEvent(View view, MotionEvent event, LinkedList events) {
        int action = event.getActionMasked();
        // With no pointer owning the knob, only a down event inside the pad starts a drag; any
        // other event returns without a redraw.
        if (pointerId == -1) {
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN) {
                return;
            }
            int idx = event.getActionIndex();
            if (!hitRect.contains((int) event.getX(idx), (int) event.getY(idx))) {
                return;
            }
            pointerId = event.getPointerId(idx);
        }
        // Index of the owning pointer in this event; a negative value means the event no longer
        // carries it and is treated as a release.
        int idx = event.findPointerIndex(pointerId);
        float cx = x + width / 2f;
        float cy = y + height / 2f;
        boolean[] want = new boolean[4];
        // The gesture ended, was cancelled, or the owning pointer lifted; want stays all false, so
        // every pushed direction gets its PRESSUP below. Another pointer lifting falls to the else
        // branch and the knob keeps following its owner.
        if (idx < 0 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == idx)) {
            pointerId = -1;
            knobX = cx;
            knobY = cy;
        } else {
            float dx = event.getX(idx) - cx;
            float dy = event.getY(idx) - cy;
            // Width 200 gives dead 50: dx 60, dy -30 wants right only, while dx 60, dy -60 wants
            // both up and right.
            float dead = width / 4f;
            want[0] = dx < -dead;
            want[1] = dy < -dead;
            want[2] = dx > dead;
            want[3] = dy > dead;
            // The knob follows the finger but stays on the pad.
            float max = width / 2f;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // Scales the offset back onto the rim: with max 100, dx 120 and dy 160 give len 200,
            // so dx becomes 60 and dy 80.
            if (len > max) {
                dx = dx * max / len;
                dy = dy * max / len;
            }
            knobX = cx + dx;
            knobY = cy + dy;
        }
        for (int i = 0; i < 4; i++) {
            // A direction with no button queues nothing and its pushed state is left unchanged.
            if (want[i] != pushed[i] && buttons[i] != null) {
                pushed[i] = want[i];
                addMessages(buttons[i], want[i] ? "PRESSDOWN" : "PRESSUP", events);
            }
        }
        // Redraws only the pad's own rectangle.
        view.invalidate(hitRect);
    }

    /** One event per key the button holds, in slot order. */
    private static void addMessages(ButtonControl b, String action, LinkedList events) {
        // Slots with a null label are skipped.
        for (int i = 0; i < b.getSlotCount(); i++) {
            String key = b.getLabel(i);
            if (key != null) {
                ButtonEvent e = new ButtonEvent();
                e.message = key;
                e.action = action;
                events.addLast(e);
            }
        }
    }
}
