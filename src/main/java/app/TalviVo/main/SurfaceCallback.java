/*
 * Ties the render thread to the surface lifetime. A new RenderThread starts on creation, and the
 * current one is told to stop on destruction; size changes are ignored.
 */
package app.TalviVo.main;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    final RemoteVisualActivity activity;

    SurfaceCallback(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
                                     int k) {
    }

    public final void surfaceCreated(SurfaceHolder surfaceholder) {
        activity.frameSink = new RenderThread(activity);
        new Thread(activity.frameSink).start();
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
        activity.frameSink.stop();
    }
}
