/*
 * Draws frames onto the activity's surface on its own thread until stopped or until the canvas
 * cannot be locked. Each pass holds the surfaceHolder lock, takes a frame bitmap and sizes the
 * screen the first time. It then draws the bitmap's screen rect into the visible rect over black,
 * hands the bitmap back and posts the canvas. With no frame it sleeps 10 ms. On exit it releases
 * the decoder if there is one.
 */
package app.TalviVo.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

final class RenderThread implements Runnable {
    final RemoteVisualActivity activity;
    /**
     * Cleared by stop or when lockCanvas returns null. The loop checks it once per pass.
     */
    public boolean running;
    RenderThread(RemoteVisualActivity activity) {
    	super();
        this.activity = activity;
        this.running = true;
    }

    public final void stop() {
        this.running = false;
    }

    public final void run() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        Log.v("DalreTro", "VisualRemote start");
        for (; running;) {
            synchronized (activity.surfaceHolder) {
                Bitmap bitmap = activity.takeFrame();
                if (bitmap != null) {
                    Canvas canvas = activity.surfaceHolder.lockCanvas();
                    if (canvas == null) {
                        running = false;
                        break;
                    }

                    if (!activity.screenSizeKnown) {
                        activity.setScreenSize(canvas.getWidth(), canvas.getHeight());
                    }

                    canvas.drawColor(Color.BLACK);
                    // Set from every frame, so a change in remote resolution takes effect on the
                    // next draw.
                    activity.setRemoteScreenSize(bitmap.getWidth(), bitmap.getHeight());
                    //Draw to surface
                    canvas.drawBitmap(bitmap, activity.getScreenRect(), activity.getVisibleRect(), paint);

                    // The bitmap is handed back before posting, since its pixels are already on
                    // the canvas.
                    activity.recycleFrame(bitmap);

                    activity.surfaceHolder.unlockCanvasAndPost(canvas);
                } else {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            }
        }

        if (activity.decoder != null) {
            activity.decoder.release();
        }

        Log.v("DalreTro", "VisualRemote stop");
    }
}
