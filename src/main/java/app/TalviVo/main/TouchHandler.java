/*
 * Keeps one gesture's state across touch events. ACTION_DOWN resets it, and POINTER_DOWN switches
 * to two-finger mode with a starting span and focus. MOVE pans, moves the pointer or scales once
 * the finger passes TAP_SLOP. UP then picks a click, a right click or a long press from the moved,
 * scaled and twoFingers flags. A long press is judged only at release, from the down time, with no
 * timer. All three listeners must be set before the first touch, since onTouch calls them
 * directly.
 */
package app.TalviVo.main;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the remote screen into pointer, click, pan and zoom calls. Control mode 0
 * (zoom): one finger pans the picture; 1 (normal): the pointer follows the finger; 2 (mouse): one
 * finger moves the pointer like a touch pad. In every mode a tap clicks left (in 0 and 1 where it
 * lands), a two-finger tap clicks right, two fingers pinch to zoom and pan, and a long press opens
 * the controls (in mouse mode the mouse bar, where the finger is).
 */
final class TouchHandler implements View.OnTouchListener {
    /**
     * This is the distance in pixels a finger may drift and still count as a tap. A drift of 9 px
     * on each axis stays a tap, while 10 px on either axis starts a move.
     */
    private static final int TAP_SLOP = 10;
    /**
     * A press held at least this long without moving opens the controls at release instead of
     * clicking.
     */
    private static final long LONG_PRESS_MS = 600;

    final RemoteVisualActivity activity;
    private int controlMode;
    private ControlsPopupListener controlsPopupListener;
    private RemoteControlListener remoteControlListener;
    private GestureListener gestureListener;

    private final PointF last = new PointF();
    private final PointF down = new PointF();
    private long downTime;
    private boolean moved;
    private boolean twoFingers;
    private boolean scaled;
    /**
     * This is the finger distance at the last accepted scale step. If it starts at zero, with both
     * fingers on one spot, scaling stays off for the rest of that gesture.
     */
    private float startSpan;
    private final PointF startFocus = new PointF();
    private final PointF lastFocus = new PointF();

    TouchHandler(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void setControlMode(int mode) {
        this.controlMode = mode;
    }

    public final void setControlsPopupListener(ControlsPopupListener listener) {
        this.controlsPopupListener = listener;
    }

    public final void setRemoteControlListener(RemoteControlListener listener) {
        this.remoteControlListener = listener;
    }

    public final void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * Fingers at (0,0) and (30,40) give a span of 50.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static void focus(MotionEvent event, PointF point) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Button 1 is the tap click and button 2 is the two-finger click, as the callers below use
     * them.
     */
    private void click(int button) {
        this.remoteControlListener.pressButton(button, 1);
        this.remoteControlListener.pressButton(button, 2);
    }

    public final boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Every event, whatever its action, keeps the controls popup from hiding.
        this.controlsPopupListener.keepControlsShown();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.down.set(x, y);
                this.last.set(x, y);
                this.downTime = event.getEventTime();
                this.moved = false;
                this.twoFingers = false;
                this.scaled = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts two-finger mode. moved is cleared so that drift
                // from the first finger does not block a right-click tap.
                if (event.getPointerCount() == 2) {
                    this.twoFingers = true;
                    this.moved = false;
                    this.startSpan = span(event);
                    focus(event, this.startFocus);
                    this.lastFocus.set(this.startFocus);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.twoFingers) {
                    // Once one of the two fingers lifts, the remaining finger is ignored until the
                    // next ACTION_DOWN.
                    if (event.getPointerCount() < 2)
                        break;
                    PointF focus = new PointF();
                    focus(event, focus);
                    // An accepted scale step rebases span and focus, so each call gets only the
                    // change since the last accepted step. For example, 100 to 150 px is followed
                    // by 150 to 180 px.
                    if (this.startSpan > 0 && this.gestureListener.onScale(this.startSpan, span(event), this.startFocus, focus)) {
                        this.scaled = true;
                        this.startSpan = span(event);
                        this.startFocus.set(focus);
                    } else if (!this.scaled && (this.moved || Math.abs(focus.x - this.startFocus.x) >= TAP_SLOP
                            || Math.abs(focus.y - this.startFocus.y) >= TAP_SLOP)) {
                        // Panning starts once the focus drifts TAP_SLOP from its start, and it
                        // never happens after a scale in the same gesture.
                        this.moved = true;
                        this.gestureListener.onPan(this.lastFocus, focus, new PointF());
                    }
                    this.lastFocus.set(focus);
                    break;
                }
                // A single finger stays a tap until it leaves the TAP_SLOP box around the down
                // point. After that, every move counts, however small.
                if (!this.moved && Math.abs(x - this.down.x) < TAP_SLOP && Math.abs(y - this.down.y) < TAP_SLOP)
                    break;
                this.moved = true;
                if (this.controlMode == 0) {
                    this.gestureListener.onPan(this.last, new PointF(x, y), new PointF());
                } else if (this.controlMode == 1) {
                    this.remoteControlListener.moveMouse(x, y);
                } else {
                    // Mode 2 sends only the change since the last event, truncated to int, and
                    // then calls keepInBounds.
                    this.remoteControlListener.moveMouseBy((int) (x - this.last.x), (int) (y - this.last.y));
                    this.remoteControlListener.keepInBounds();
                }
                this.last.set(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (this.twoFingers) {
                    if (!this.scaled && !this.moved)
                        click(2);
                } else if (!this.moved) {
                    // For example, a press down at 1000 ms and up at 1650 ms lasts 650 ms, which
                    // is a long press.
                    if (event.getEventTime() - this.downTime >= LONG_PRESS_MS) {
                        if (this.controlMode == 2) {
                            this.remoteControlListener.moveMouse(x, y);
                            this.remoteControlListener.showPadPopup(x, y);
                        } else {
                            this.controlsPopupListener.showControls(x);
                        }
                    } else {
                        // In modes 0 and 1 the pointer first jumps to the tap point. In mode 2 the
                        // click lands where the pointer already is.
                        if (this.controlMode != 2)
                            this.remoteControlListener.moveMouse(x, y);
                        click(1);
                    }
                }
                break;
        }
        // The event is always consumed, so the view's own touch handling never runs.
        return true;
    }
}
