/*
 * Forwards gestures to the activity. Pans go straight to moveVisibleRect; pinches rescale the
 * activity's visibleRect around the focus points, then clamp it.
 */
package app.TalviVo.main;

import android.graphics.PointF;

final class GestureListenerAdapter implements GestureListener {
    final RemoteVisualActivity activity;

    GestureListenerAdapter(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void onPan(PointF from, PointF to, PointF correction) {
        activity.moveVisibleRect(from, to, correction);
    }

    public final boolean onScale(float startSpan, float currentSpan, PointF startFocus,
                                 PointF currentFocus) {
        boolean changed = false;
        // Halves the span ratio's distance from 1 to damp the zoom: a span going from 100 to 200
        // gives (2 + 1) / 2 = 1.5. Changes within 5% of 1 are ignored.
        float scale = (currentSpan / startSpan + 1.0F) / 2.0F;
        if (scale < 1.05D && scale > 0.95D)
            changed = false;
        else {
            // Limits the factor so that baseScale times it stays between activity.scale and
            // maxScale.
            if (activity.baseScale * scale > activity.maxScale)
                scale = activity.maxScale / activity.baseScale;
            else if (activity.baseScale * scale < activity.scale)
                scale = activity.scale / activity.baseScale;

            // Each edge keeps its scaled distance from the start focus, placed around the current
            // focus. The 0.9 rounds right and bottom up. The bottom comes from the new width
            // through aspectRatio, so the rect keeps its proportions.
            activity.visibleRect.left = (int) ((currentFocus.x - scale * (startFocus.x - activity.visibleRect.left)));
            activity.visibleRect.right = (int) (currentFocus.x + scale * (activity.visibleRect.right - startFocus.x) + 0.9D);
            activity.visibleRect.top = (int) ((currentFocus.y - scale * (startFocus.y - activity.visibleRect.top)));
            activity.visibleRect.bottom = (int) (activity.visibleRect.top + (activity.visibleRect.right - activity.visibleRect.left) * activity.aspectRatio + 0.9D);
            // baseScale becomes the rect width over the remote width, so the next pinch starts
            // from the new zoom.
            activity.baseScale = (float) (activity.visibleRect.right - activity.visibleRect.left) / (float) activity.remoteWidth;
            activity.clampVisibleRect(null);
            changed = true;
        }
        return changed;
    }
}
