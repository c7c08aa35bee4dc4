package app.TalviVo.main;

import android.graphics.PointF;

/**
 * Receives pan moves, and pinch-scale updates that report whether anything changed.
 */
public interface GestureListener {
    void onPan(PointF from, PointF to, PointF correction);

    boolean onScale(float startSpan, float currentSpan, PointF startFocus, PointF currentFocus);
}
