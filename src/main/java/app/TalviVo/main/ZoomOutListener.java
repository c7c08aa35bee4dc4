package app.TalviVo.main;

import android.graphics.PointF;
import android.view.View;

/**
 * Mouse bar: zooms the remote screen out by a fifth about the centre of the view, as a pinch would,
 * within the fitted scale and maxScale, and keeps the mouse bar showing.
 */
final class ZoomOutListener implements View.OnClickListener {
    final RemoteVisualActivity activity;

    ZoomOutListener(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.keepPadPopupVisible();
        PointF centre = new PointF(activity.viewWidth / 2, activity.viewHeight / 2);
        activity.gestureListener.onScale(1.0F, 0.6F, centre, centre);
    }
}
