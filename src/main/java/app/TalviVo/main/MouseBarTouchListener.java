/*
 * Lets the user drag the mouse bar popup with a finger while the remote cursor moves by the same
 * amount. Down records the touch point, up clears mouseBarPressed, and move shifts both the popup
 * and the cursor.
 */
package app.TalviVo.main;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class MouseBarTouchListener implements View.OnTouchListener {
    final RemoteVisualActivity activity;

    MouseBarTouchListener(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        activity.keepPadPopupVisible();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.mouseBarDownX = (int)event.getX();
                activity.mouseBarDownY = (int)event.getY();
                activity.mouseBarPressed = true;
                break;
            case MotionEvent.ACTION_UP:
                activity.mouseBarPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // mouseBarDownX/Y are set only on down, so each move applies the offset measured
                // from the down point.
                if(activity.mouseBarDownX != (int)event.getX() || activity.mouseBarDownY != (int)event.getY())
                {
                    // For example, a down at (10,20) and a move to (15,18) give a delta of (5,-2),
                    // applied to the popup and the cursor together.
                    int deltaX = (int)event.getX() - activity.mouseBarDownX;
                    int deltaY = (int)event.getY() - activity.mouseBarDownY;

                    activity.padPopupX += deltaX;
                    activity.padPopupY += deltaY;

                    // Passes the popup's current width and height, so only its position changes.
                    activity.padPopup.update(activity.padPopupX, activity.padPopupY, activity.padPopup.getWidth(), activity.padPopup.getHeight());

                    activity.cursorX += deltaX;
                    activity.cursorY += deltaY;
                    // moveMouse receives the accumulated absolute cursor position, not the delta.
                    activity.moveMouse(activity.cursorX, activity.cursorY);

                    Log.v("DalreTro", "mPopupWindow.update mMouseBarX = " + activity.padPopupX + " mMouseBarY = " + activity.padPopupY);
                }
                break;
        }

        // Returning true consumes every event, so the view keeps receiving the moves and the up
        // that follow a down.
        return true;
    }
}
