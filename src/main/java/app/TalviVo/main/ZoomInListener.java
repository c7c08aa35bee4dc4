package app.TalviVo.main;

import android.graphics.PointF;
import android.view.View;

/**
 * Mouse bar: zooms the remote screen in by a quarter about the centre of the view, as a pinch would,
 * within the fitted scale and maxScale, and keeps the mouse bar showing.
 */
final class ZoomInListener implements View.OnClickListener {
    final RemoteVisualActivity activity;

    ZoomInListener(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.keepPadPopupVisible();
        PointF centre = new PointF(activity.viewWidth / 2, activity.viewHeight / 2);
        activity.gestureListener.onScale(1.0F, 1.5F, centre, centre);
    }
}
