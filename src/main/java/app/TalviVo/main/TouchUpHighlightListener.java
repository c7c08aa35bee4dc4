/*
 * Ignores the press and turns the view yellow only on release, and nothing here resets that
 * colour. Returning false leaves the event for click handling.
 */
package app.TalviVo.main;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class TouchUpHighlightListener implements View.OnTouchListener {
    TouchUpHighlightListener() {
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.YELLOW);
        }
        return false;
    }
}
