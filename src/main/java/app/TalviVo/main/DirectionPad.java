package app.TalviVo.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * A D-pad: four arrow buttons laid out as a cross inside the pad's square. The pad is one element
 * of the panel; it draws its buttons and hands them every touch.
 */
public final class DirectionPad extends PadElement {
    /** 0 up, 1 left, 2 right, 3 down. */
    private final ButtonControl[] buttons = new ButtonControl[4];
    private final Paint paint;
    private final RectF bounds;

    DirectionPad(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new RectF(x, y, x + width, y + height);
    }

    /** Places button b at position idx of the cross: 0 top, 1 left, 2 right, 3 bottom. */
    public final void setButton(int idx, ButtonControl b) {
        int bx = x + (width - b.width) / 2;
        int by = y + (height - b.height) / 2;
        if (idx == 0) {
            by = y;
        } else if (idx == 1) {
            bx = x;
        } else if (idx == 2) {
            bx = x + width - b.width;
        } else {
            by = y + height - b.height;
        }
        moveButton(b, bx, by);
        buttons[idx] = b;
    }

    /** Moves a button's drawing and hit areas to (nx, ny). */
    private static void moveButton(ButtonControl b, int nx, int ny) {
        b.x = nx;
        b.y = ny;
        b.bounds.set(nx, ny, nx + b.width, ny + b.height);
        b.innerBounds.set(nx + 1, ny + 1, nx + b.width - 1, ny + b.height - 1);
        b.hitRect.set(nx, ny, nx + b.width, ny + b.height);
        b.updateText(b.text);
    }

    @Override
    public final void draw(View view) {
        Canvas canvas = ((CommonPadView) view).getCanvas();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(bounds, paint);
        for (ButtonControl b : buttons) {
            if (b != null) {
                b.draw(view);
            }
        }
    }

    @Override
    public final void onTouchEvent(View view, MotionEvent event, LinkedList events) {
        for (ButtonControl b : buttons) {
            if (b != null) {
                b.onTouchEvent(view, event, events);
            }
        }
    }
}
