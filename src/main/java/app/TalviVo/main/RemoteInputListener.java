/*
 * Carries out remote-control actions mostly by delegating to the activity. Cursor moves go to
 * activity.moveMouse, and button presses become command strings sent through commandSender.
 * keepInBounds pans the view so the cursor stays near the middle.
 */
package app.TalviVo.main;

import android.graphics.PointF;

final class RemoteInputListener implements RemoteControlListener {
    final RemoteVisualActivity activity;

    RemoteInputListener(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void keepInBounds() {
        int offsetY;
        int xOffset = 0;

        offsetY = 0;

        // Keep the cursor within the middle half of the screen
        if (activity.cursorX < activity.viewWidth / 4) {
            xOffset = (activity.viewWidth / 4) - activity.cursorX;
        } else if (activity.cursorX > activity.viewWidth * 3 / 4) {
            xOffset = (activity.viewWidth * 3 / 4) - activity.cursorX;
        }

        if (activity.cursorY < activity.viewHeight / 4) {
            offsetY = (activity.viewHeight / 4) - activity.cursorY;
        } else if (activity.cursorY > activity.viewHeight * 3 / 4) {
            offsetY = (activity.viewHeight * 3 / 4) - activity.cursorY;
        }

        // Pans from (0,0) to the offset point and moves the cursor by the same amount. The cursor
        // is then reduced by whatever onPan writes into delta.
        if ((xOffset != 0) || (offsetY != 0)) {
            PointF maxDist;
            PointF left;
            maxDist = new PointF();
            left = new PointF();
            maxDist.x = 0;
            maxDist.y = 0;

            left.x = xOffset;
            left.y = offsetY;

            activity.cursorX += xOffset;
            activity.cursorY += offsetY;

            PointF delta = new PointF();
            activity.gestureListener.onPan(maxDist, left, delta);
            activity.cursorX = (int) (activity.cursorX - delta.x);
            activity.cursorY = (int) (activity.cursorY - delta.y);
        }
    }

    public final void moveMouse(int x, int y) {
        activity.moveMouse(x, y);
    }

    public final void moveMouseBy(int dx, int dy) {
        // Turns the relative move into an absolute position from the current cursor.
        activity.moveMouse(
                activity.cursorX + dx, activity.cursorY + dy);
    }

    /**
     * Button 1 is left and 2 is right. Action 1 sends a press-down command and 2 a press-up; any
     * other value sends nothing.
     */
    public final void pressButton(int button, int i) {
        if (1 == button) {
            if (1 == i) {
                activity.commandSender.send("<DHCC_SIMPLE>lbutton;PRESSDOWN;0;0;</DHCC_SIMPLE>");
            } else if (2 == i) {
                activity.commandSender.send("<DHCC_SIMPLE>lbutton;PRESSUP;0;0;</DHCC_SIMPLE>");
            }
        } else if (2 == button) {
            if (1 == i) {
                activity.commandSender.send("<DHCC_SIMPLE>rbutton;PRESSDOWN;0;0;</DHCC_SIMPLE>");
            } else if (2 == i) {
                activity.commandSender.send("<DHCC_SIMPLE>rbutton;PRESSUP;0;0;</DHCC_SIMPLE>");
            }
        }
    }

    public final void showPadPopup(int x, int y) {
        activity.showPadPopup(x, y);
    }
}
