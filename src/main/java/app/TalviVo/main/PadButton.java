/*
 * A touchable rectangular pad button that draws a normal or pressed bitmap plus an optional
 * centred label, and turns touches into press events. onTouch tracks whether the touch is inside
 * the hit area: entering sends PRESSDOWN, and leaving or lifting sends PRESSUP, each as one
 * ButtonEvent per non-null entry of a four-slot value array, handed to the message listener.
 * Toggleable buttons flip their toggled flag on each press and draw the pressed bitmap while
 * toggled. The ControlElement methods near the end map the settings editor's names onto the label,
 * value and click members.
 */
package app.TalviVo.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

public final class PadButton implements ControlElement {
    /**
     * Drawing rectangle; draw copies it into bounds only once, so a later setArea does not move
     * where bitmaps are drawn.
     */
    private Rect area;

    /**
     * Touch and text-placement rectangle; it starts as a separate copy of area and can be replaced
     * independently.
     */
    private Rect hitArea;

    private int id;

    private String label;

    private Context context;

    private PadButtonClickListener clickListener;

    private PressDownListener pressDownListener;

    private Bitmap normalBitmap;

    private Bitmap pressedBitmap;

    private RectF bounds;

    /**
     * Four message slots; each non-null slot becomes its own event on press and on release.
     */
    private String [] values;

    protected MessageListener listener;

    private TextPaint textPaint;

    private int color;

    /**
     * Text baseline position, computed by initTextPaint from hitArea and the label bounds.
     */
    private int textX;

    private int textY;

    private boolean showText;

    /**
     * Set once initTextPaint has run; from then on setLabel lays the text out again immediately.
     */
    private boolean textReady;

    /**
     * True between a press-down and its release, so PRESSDOWN and PRESSUP are each sent once per
     * transition.
     */
    private boolean pressed;

    private boolean textFixed;

    /**
     * Flipped on every press-down while toggleable is set.
     */
    boolean toggled;

    boolean toggleable;

    /**
     * The area is built from left/top plus width/height, e.g. (10, 20, 50, 30) gives Rect(10, 20,
     * 60, 50).
     */
    public PadButton(Context ctx, int left, int top, int width, int height, int id) {
        showText = false;
        color = Color.WHITE;
        textReady = false;
        values = new String[4];
        pressed = false;
        toggled = false;
        toggleable = false;
        textFixed = false;
        context = ctx;
        area = new Rect(left, top, left + width, top + height);
        hitArea = new Rect(area);
        this.id = id;
    }

    public final Rect getArea() {
        return area;
    }

    public final Rect getHitArea() {
        return hitArea;
    }

    public final int getId() {
        return id;
    }

    /**
     * Dispatches the action once per slot in slot order, so a button with only slots 0 and 2 set
     * sends two events.
     */
    private void sendEvent(String action) {
        dispatch(action, values[0]);
        dispatch(action, values[1]);
        dispatch(action, values[2]);
        dispatch(action, values[3]);
    }

    /**
     * Null values are skipped, and with no listener set the event is built but dropped.
     */
    private void dispatch(String action, String value) {
        if (value != null) {
            ButtonEvent buttonevent = new ButtonEvent();
            buttonevent.message = value;
            buttonevent.action = action;
            if (listener != null) {
                listener.onMessage(buttonevent);
            }
        }
    }

    public final void setArea(Rect r) {
        area = r;
    }

    public final void setHitArea(Rect r) {
        hitArea = r;
    }

    public final void setListener(MessageListener messageListener) {
        listener = messageListener;
    }

    public final void setClickListener(PadButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setPressDownListener(
            PressDownListener p) {
        pressDownListener = p;
    }

    public final void onClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Once text has been laid out, a new label is measured again so it stays centred.
     */
    public final void setLabel(String s) {
        label = s;
        if (textReady) {
            initTextPaint();
        }
    }

    public final String getLabel() {
        return label;
    }

    /**
     * i must be 0 to 3; any other index throws from the array access.
     */
    public final String getValue(int i) {
        return values[i];
    }

    public final void setValue(String s, int i) {
        values[i] = s;
    }

    /**
     * Always four, matching the size of the values array.
     */
    public final int getValueCount() {
        return 4;
    }

    public final Bitmap getBitmap() {
        return null;
    }

    // Loads the image drawn while the button is pressed or toggled on
    public final void setBitmapResource(int resId) {
        pressedBitmap = BitmapFactory.decodeResource(context
                .getResources(), resId);
    }

    /**
     * Centres a non-null label horizontally in hitArea and puts its baseline so the text sits
     * vertically centred, then lifts it 4 pixels. Example: hitArea left 100, top 0, 80x60 and text
     * bounds 40x14 give textX 100 + (80 - 40) / 2 = 120 and textY (60 + 14) / 2 - 4 = 33. If the
     * text is not shorter than the area, the baseline goes to the bottom edge instead.
     */
    private void initTextPaint() {
        textReady = true;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(color);
        Rect rect = new Rect();
        textPaint.setTextSize(18F);
        textPaint.getTextBounds(label, 0, label.length(), rect);
        textX = hitArea.left + (hitArea.width() - rect.width()) / 2;
        if (hitArea.height() > rect.height()) {
            textY = hitArea.top
                    + (hitArea.height() + rect.height()) / 2;
        } else {
            textY = hitArea.top + hitArea.height();
        }
        textY -= 4;
    }

    /**
     * Toggleable buttons pick their bitmap from toggled, others from pressed; the pressed bitmap
     * is drawn without a null check, so setBitmapResource must have run before a pressed or
     * toggled draw. Text layout happens lazily on the first draw with text enabled.
     */
    protected final void draw(Canvas canvas) {
        if (bounds == null) {
            bounds = new RectF(area);
        }
        if (toggleable) {
            if (toggled) {
                canvas.drawBitmap(pressedBitmap, null, bounds, textPaint);
            } else if (normalBitmap != null) {
                canvas.drawBitmap(normalBitmap, null, bounds, textPaint);
            }
        } else if (pressed) {
            canvas.drawBitmap(pressedBitmap, null, bounds, textPaint);
        } else if (normalBitmap != null) {
            canvas.drawBitmap(normalBitmap, null, bounds, textPaint);
        }
        if (showText) {
            if (!textReady) {
                initTextPaint();
            }
            canvas.drawText(label, textX, textY, textPaint);
        }
    }

    /**
     * Returns whether the touch is inside, and only state changes send events. Example: a press
     * inside sends PRESSDOWN, further moves inside send nothing, a move outside sends PRESSUP, and
     * moving back inside sends PRESSDOWN again.
     */
    public final boolean onTouch(MotionEvent e) {
        boolean inside;
        // Lifting the touch and moving outside the hit area both count as released.
        if (e.getAction() != MotionEvent.ACTION_UP && hitArea != null
                && hitArea.contains((int) e.getX(), (int) e.getY())) {
            inside = true;
        } else {
            inside = false;
        }
        if (inside && !pressed) {
            sendEvent("PRESSDOWN");
            pressed = true;
            if (pressDownListener != null) {
                pressDownListener.onPressDown();
            }
            // The toggle happens on press, so every re-entry into the hit area flips it again.
            if (toggleable) {
                if (toggled) {
                    toggled = false;
                } else {
                    toggled = true;
                }
            }
        } else if (!inside && pressed) {
            sendEvent("PRESSUP");
            pressed = false;
        }
        return inside;
    }

    /**
     * Frees both bitmaps and clears the fields; a pressed or toggled draw afterwards needs a new
     * setBitmapResource call.
     */
    public final void recycle() {
        if (normalBitmap != null) {
            normalBitmap.recycle();
            normalBitmap = null;
        }
        if (pressedBitmap != null) {
            pressedBitmap.recycle();
            pressedBitmap = null;
        }
    }

    public final void enableText() {
        showText = true;
    }

    /**
     * Only affects text laid out after this call, since initTextPaint is where the colour is read.
     */
    public final void setTextBlack() {
        color = Color.BLACK;
    }

    @Override
    public final boolean isTextFixed() {
        return textFixed;
    }

    // The settings editor's names (ControlElement) for the members above.
    @Override
    public final void performClick() {
        onClick();
    }

    @Override
    public final void refreshText(String s) {
        setLabel(s);
    }

    @Override
    public final String getText() {
        return getLabel();
    }

    @Override
    public final String getLabel(int i) {
        return getValue(i);
    }

    @Override
    public final void setLabelAt(String s, int i) {
        setValue(s, i);
    }

    @Override
    public final int getSlotCount() {
        return getValueCount();
    }

    @Override
    public final Bitmap getNormalBitmap() {
        return getBitmap();
    }

    /**
     * Lets a release happen without a touch event, sending PRESSUP only if the button is pressed;
     * the toggled state is left as it is.
     */
    public final void releasePress() {
        if (pressed) {
            sendEvent("PRESSUP");
            pressed = false;
        }
    }

    /**
     * After this, isTextFixed reports true.
     */
    public final void fixText() {
        textFixed = true;
    }

}
