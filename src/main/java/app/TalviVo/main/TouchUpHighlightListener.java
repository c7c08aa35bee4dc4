package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

final class TouchUpHighlightListener implements View.OnTouchListener {
    TouchUpHighlightListener() {
    }

    /**
     * Highlights on release only and never restores. Returning false lets the click still fire.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
        } else if (event.getAction() == 1) {
            view.setBackgroundColor(-256);
        }
        return false;
    }
}
