package app.TalviVo.main;

import android.graphics.PointF;

/**
 * Pan and pinch callbacks. onScale returns whether the zoom actually changed.
 */
public interface GestureListener {
    void onPan(PointF pointf, PointF pointf1, PointF pointf2);

    boolean onScale(float f, float f1, PointF pointf, PointF pointf1);
}
