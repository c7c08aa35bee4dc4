/*
 * Turns a pressed view yellow and sets it black on release. Returning false leaves the touch
 * unconsumed, so click handling still runs.
 */
package app.TalviVo.main;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class TouchBlackHighlightListener implements View.OnTouchListener {
    TouchBlackHighlightListener() {
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(Color.YELLOW);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.BLACK);
        }
        return false;
    }
}
