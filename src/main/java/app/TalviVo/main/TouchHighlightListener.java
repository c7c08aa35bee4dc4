package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListener implements View.OnTouchListener {
    TouchHighlightListener() {
    }

    /**
     * Highlights while pressed and restores the row grey on release. Returning false keeps click
     * handling.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            view.setBackgroundColor(-256);
        } else if (event.getAction() == 1) {
            view.setBackgroundColor(-10066330);
        }
        return false;
    }
}
