/*
 * Draws a media remote made of 16 PadButtons placed in a design space 480 units wide, over a
 * background bitmap. The constructors create the buttons with design coordinates. The first onDraw
 * measures the view, works out a vertical offset, scales each button's draw and hit rectangles to
 * the real width and decodes the background; laidOut makes this happen once. Every draw then
 * paints the background, then the buttons, then notifies the listener. Touches go to the buttons
 * in list order until one claims the event.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class RemoteMediaView extends View {

    private ArrayList<PadButton> items;
    protected MediaViewDrawListener listener;
    /**
     * Holds the canvas of the onDraw call in progress so that drawItems can reach it; it is only
     * meaningful during a draw.
     */
    protected Canvas canvas;
    Bitmap background;
    int width;
    int height;
    /**
     * Guards the one-time layout in onDraw. Once it is true, width and height are not read again,
     * even if the view is resized later.
     */
    boolean laidOut;
    int originX;
    /**
     * Vertical offset added to every scaled top, clamped in onDraw to 0 or the range 75 to 120.
     */
    int originY;
    RectF bounds;

    public RemoteMediaView(Context context) {
        super(context);
        items = new ArrayList<PadButton>();
        laidOut = false;
        initItems();
    }

    public RemoteMediaView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        items = new ArrayList<PadButton>();
        laidOut = false;
        initItems();
    }

    public RemoteMediaView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        items = new ArrayList<PadButton>();
        laidOut = false;
        initItems();
    }

    /**
     * Width and height are read before the rect is mutated, so they scale from the original size.
     * Example: Rect(139,212,345,418) at scale 1.5 with x=100 gives left 208, top 318+100=418,
     * right 208+309=517, bottom 418+309=727.
     */
    private static void scaleRect(Rect rect, int x, float scale) {
        int leftOld = rect.left;
        int topOld = rect.top;
        int rightOld = rect.right - rect.left;
        int bottomOld = rect.bottom - rect.top;
        int leftNew = (int) (scale * leftOld);
        int topNew = (int) (scale * topOld) + x;
        rect.left = leftNew;
        rect.top = topNew;
        rect.right = leftNew + (int) (scale * rightOld);
        rect.bottom = topNew + (int) (scale * bottomOld);
    }

    private void addItem(PadButton item) {
        items.add(item);
    }

    private void layoutItems() {
        // Design coordinates assume a width of 480, so a 720 px wide view gives a scale of 1.5.
        float scale = (float) width / (float) 480;
        for (int i = 0; i < items.size(); i++) {
            PadButton item = items.get(i);
            Rect area = item.getArea();
            // The draw area and the hit area get the same scale and offset, so touches keep
            // landing where the button is drawn.
            scaleRect(area, originY, scale);
            item.setArea(area);
            area = item.getHitArea();
            scaleRect(area, originY, scale);
            item.setHitArea(area);
        }
    }

    private void drawItems() {
        Canvas canvas = this.canvas;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).draw(canvas);
        }
    }

    /**
     * All coordinates here are in the 480-wide design space and are rescaled by layoutItems on the
     * first draw. Buttons given no explicit hit area keep whatever PadButton uses by default.
     */
    private void initItems() {
        // Lets the view take key focus, including in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        PadButton item = null;
        Context context = getContext();
        item = new PadButton(context, 139, 212, 206, 206, 0);
        Rect hitArea = new Rect(190, 263, 293, 366);
        item.setBitmapResource(R.drawable.media_pause);
        item.setHitArea(hitArea);
        addItem(item);
        item = new PadButton(context, 176, 62, 140, 57, 1);
        item.setBitmapResource(R.drawable.tiny_button1);
        item.enableText();
        addItem(item);
        item = new PadButton(context, 94, 107, 299, 143, 2);
        item.setBitmapResource(R.drawable.media_play);
        hitArea = new Rect(168, 107, 318, 250);
        item.setHitArea(hitArea);
        addItem(item);
        item = new PadButton(context, 16, 62, 163, 211, 3);
        item.setBitmapResource(R.drawable.ex_sm1);
        hitArea = new Rect(16, 62, 138, 167);
        item.setHitArea(hitArea);
        item.enableText();
        item.setTextBlack();
        item.fixText();// 上锁
        addItem(item);
        item = new PadButton(context, 314, 63, 157, 211, 4);
        item.setBitmapResource(R.drawable.ex_sm2);
        hitArea = new Rect(353, 63, 471, 168);
        item.setHitArea(hitArea);
        item.enableText();
        item.fixText();// 上锁
        addItem(item);
        item = new PadButton(context, 32, 167, 143, 300, 5);
        item.setBitmapResource(R.drawable.tiny_button2);
        hitArea = new Rect(32, 204, 175, 429);
        item.setHitArea(hitArea);
        addItem(item);
        item = new PadButton(context, 312, 169, 140, 295, 6);
        item.setBitmapResource(R.drawable.tiny_button3);
        hitArea = new Rect(312, 205, 452, 427);
        item.setHitArea(hitArea);
        addItem(item);
        item = new PadButton(context, 95, 384, 296, 142, 7);
        item.setBitmapResource(R.drawable.media_stop);
        hitArea = new Rect(169, 401, 354, 508);
        item.setHitArea(hitArea);
        addItem(item);
        item = new PadButton(context, 16, 366, 218, 209, 8);
        item.setBitmapResource(R.drawable.media_next);
        hitArea = new Rect(16, 470, 179, 575);
        item.setHitArea(hitArea);
        addItem(item);
        item = new PadButton(context, 252, 368, 218, 209, 9);
        item.setBitmapResource(R.drawable.media_prev);
        hitArea = new Rect(306, 472, 470, 577);
        item.setHitArea(hitArea);
        addItem(item);
        item = new PadButton(context, 18, 2, 124, 60, 10);
        item.setBitmapResource(R.drawable.carousel_prev);
        item.enableText();
        item.fixText();// 上锁
        addItem(item);
        item = new PadButton(context, 151, 2, 124, 60, 11);
        item.setBitmapResource(R.drawable.carousel_payback);
        item.enableText();
        item.fixText();// 上锁
        addItem(item);
        item = new PadButton(context, 283, 4, 185, 57, 12);
        item.setBitmapResource(R.drawable.carousel_play);
        item.enableText();
        item.fixText();// 上锁
        addItem(item);
        item = new PadButton(context, 14, 578, 141, 65, 13);
        item.setBitmapResource(R.drawable.before2);
        addItem(item);
        item = new PadButton(context, 172, 578, 141, 65, 14);
        item.setBitmapResource(R.drawable.mode2);
        addItem(item);
        item = new PadButton(context, 329, 578, 141, 65, 15);
        item.setBitmapResource(R.drawable.mode_media);
        addItem(item);
    }

    /**
     * Calls recycle on each button; RemoteMediaActivity.onDestroy calls this.
     */
    public final void refresh() {
        for (int i = 0; i < items.size(); i++) {
            PadButton button = items.get(i);
            button.recycle();
        }
    }

    public final void setListener(MediaViewDrawListener cb) {
        listener = cb;
    }

    public final ArrayList<PadButton> getItems() {
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stored before anything else runs so that drawItems draws on this frame's canvas.
        this.canvas = canvas;
        super.onDraw(canvas);
        if (!laidOut) {
            width = getWidth();
            height = getHeight();
            originX = 0;
            // Height left over after a full-width 3:4 background and the function icon row.
            // Example: 720x1280 with a 96 px icon gives 1280-960-96=224, which is clamped to 120.
            // The cast requires the view's context to be an Activity.
            originY = (height - (width * 4 / 3)) - FunctionMenuBuilder.getIconSizePx((Activity) getContext());
            // A leftover below 75 is dropped to 0, and anything above 120 is capped at 120.
            if (originY < 75) {
                originY = 0;
            } else if (originY > 120) {
                originY = 120;
            }
            Log.v("DalreTro", (new StringBuilder())
                    .append("mWidth = ").append(width).append(" mHeight = ")
                    .append(height).append(" mBackgroundY = ")
                    .append(originY).toString());
            background = BitmapFactory.decodeResource(getResources(),
                    R.drawable.back_move);
            // The background spans the full width and is width*4/3 tall, starting at originY.
            bounds = new RectF(originX, originY, width, originY + (width * 4 / 3));
            layoutItems();
            laidOut = true;
        }
        Canvas canvas2 = this.canvas;
        Bitmap bitmap = background;
        RectF rectf = bounds;
        // A new paint object is created on every frame.
        TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        canvas2.drawBitmap(bitmap, null, rectf, textpaint);
        drawItems();
        // The listener is optional; when set, it hears about each finished draw.
        if (listener != null) {
            listener.onUpdate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Becomes true once a button has handled this event.
        boolean flag = false;
        for (int i = 0; i < items.size(); i++) {
            // After one button claims the event, each later button has its press released, so only
            // the claiming one stays pressed.
            if (flag) {
                PadButton button = items.get(i);
                button.releasePress();
            } else {
                PadButton button = items.get(i);
                boolean ok = button.onTouch(motionevent);
                flag = ok;
            }
        }
        // Always redraws so that press states repaint, and always consumes the event.
        invalidate();
        return true;
    }
}
