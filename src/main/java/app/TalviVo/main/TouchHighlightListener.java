/*
 * Turns a view yellow while pressed, then back to the fixed menu-row colour on release. Returning
 * false lets the view still handle clicks and focus.
 */
package app.TalviVo.main;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListener implements View.OnTouchListener {
    TouchHighlightListener() {
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(Color.YELLOW);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(-10066330);
        }
        return false;
    }
}
