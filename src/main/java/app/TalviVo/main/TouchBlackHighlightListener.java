package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlackHighlightListener implements View.OnTouchListener {
    TouchBlackHighlightListener() {
    }

    /**
     * Like TouchHighlightListener, but release restores black instead of the row grey. Returning
     * false keeps clicks working.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            view.setBackgroundColor(-256);
        } else if (event.getAction() == 1) {
            view.setBackgroundColor(-16777216);
        }
        return false;
    }
}
