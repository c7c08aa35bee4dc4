package app.TalviVo.main;

import android.graphics.PointF;

/**
 * Pan and pinch callbacks. onScale returns whether the zoom actually changed.
 */
public interface GestureListener {
    void onPan(PointF startFocus, PointF focus, PointF delta);

    boolean onScale(float startSpan, float currentSpan, PointF startFocus, PointF currentFocus);
}
