/*
 * Models one on-screen pad button that draws itself as a rounded rectangle or a bitmap, tracks a
 * pressed state from multi-touch events, and turns press and release transitions into ButtonEvent
 * messages added to the caller's list. The labels supply those messages, while the separate
 * display text is sized and centred by updateText. Owners attach press, release and click
 * listeners: onTouchEvent calls the first two when the state changes, and performClick calls the
 * third.
 */
package app.TalviVo.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * 버튼이 가지고 있는 속성값, onDraw, onTouch event, 메시지 전송 정의 후 콜백
 */
public class ButtonControl extends PadElement implements ControlElement {

    /**
     * Bounds, the 1-pixel inset innerBounds and the integer hitRect are derived once here from x,
     * y, width and height, and nothing in this class recomputes them. For example, a button at 0,0
     * sized 80 by 40 gets cornerRadius 10.
     */
    ButtonControl(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.pressState = 0;
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //rectF 4개의 float 에 대해 캡슐화
        this.bounds = new RectF(this.x, this.y, this.x + this.width, this.y + this.height);
        this.innerBounds = new RectF(this.x + 1, this.y + 1, this.x + this.width - 1, this.y + this.height - 1);
        //안드로이드 on touch event hitRect contains 테스트를 위해
        this.hitRect = new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
        this.borderColor = Color.GRAY;
        this.pressedColor = Color.YELLOW;
        this.resId = 0; //버튼 이미지 리소스 아이디
        this.pressedResId = 0;  //눌린 상태 버튼 이미지 리소스 아이디
        this.cornerRadius = this.height / 4;
        // Four label slots are allocated, but setLabelAt and getLabel reach only slot 0 until
        // enableFourLabels raises the slot count.
        this.labels = new String[4];
    }


    /**
     * A null message (an unset label) adds no event.
     */
    private static void addMessageIfSet(String action, String message, LinkedList events) {
        if (message != null) {
            ButtonEvent buttonEvent = new ButtonEvent();
            buttonEvent.message = message;
            buttonEvent.action = action;
            events.addLast(buttonEvent);
            return;
        } else {
            return;
        }
    }

    /**
     * Scans all four slots whatever the slot count, so each set label yields one event with the
     * same action, in slot order 0 to 3.
     */
    private void addMessages(String action, LinkedList events) {
        addMessageIfSet(action, labels[0], events);
        addMessageIfSet(action, labels[1], events);
        addMessageIfSet(action, labels[2], events);
        addMessageIfSet(action, labels[3], events);
    }

    public final int getZIndex() {
        return zIndex;
    }

    public final void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public void draw(View view) {
        Canvas canvas = ((CommonPadView)view).getCanvas();
        // The layer applies alpha to everything drawn until restoreToCount below; at 255 the
        // button is opaque.
        int layer = canvas.saveLayerAlpha(bounds, alpha);

        // Without an image resource the button is vector-drawn: a green outer rounded rectangle
        // with the inner one painted over it leaves a 1-pixel green edge.
        if(resId == 0) {
            paint.setStrokeWidth(1.0f);         //선의 굵기
            paint.setStyle(Paint.Style.FILL_AND_STROKE); //STROKE는 선만 그림 FILL_N_STROKE 외곽선과 채우기 모두 그림
            paint.setColor(Color.GREEN);            //사각형 테두리 색
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            // pressState is 0 when released and 1 when pressed; any other value draws only the
            // green shape and the text.
            if(pressState == 0) {
                paint.setColor(borderColor);        // GRAY
                canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, paint);
            }
            else if(1 == pressState) {      //눌린 상태
                paint.setColor(pressedColor);
                canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, paint);
            }
            // Text is drawn at the baseline computed by updateText, using whatever text size
            // updateText last set on the shared paint.
            paint.setColor(Color.BLACK);            //검정색 text 표시
            if(text != null) {
                canvas.drawText(text, textX, textY, paint);
            }

        }
        else {
            // The bitmap is decoded on first draw and cached, so a later change to resId has no
            // effect once it is decoded.
            if (normalBitmap == null) {
                normalBitmap =
                        BitmapFactory.decodeResource(view.getContext().getResources(), resId);
            }
            //canvas.drawBitmap() 메소드를 이용해 비트맵 이미지 그리기
            // 일반적으로 캔버스 위에 비트맵을 그릴 때, src를 null로 해 rect 변수의 사이즈에 맞춰 꽉채운다.
            // 참조값을 사용해 지정하면 시작점과 끝점을 설정할 수 있다.
            canvas.drawBitmap(normalBitmap, null, bounds, paint);
            // When pressed, a pressed bitmap, if one is given, is drawn over the normal one;
            // otherwise a 2-pixel outline in pressedColor with corner radius height/2 marks the
            // press.
            if (pressState == 1) {
                if (pressedResId != 0) {
                    if (pressedBitmap == null) {
                        pressedBitmap = BitmapFactory.
                                decodeResource(view.getContext().getResources(), pressedResId);
                    }

                    canvas.drawBitmap(pressedBitmap, null, bounds, paint);
                }
                else {
                    //끝이 둥근 사각형
                    paint.setColor(pressedColor);
                    // This leaves the shared paint in STROKE style; the vector branch resets style
                    // and stroke width before each use.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2.0f);
                    canvas.drawRoundRect(innerBounds, height / 2, height / 2, paint);
                }
            }
        }
        canvas.restoreToCount(layer);
    }
    //멀티터치: 버튼 영역 안에 남아 있는 포인터가 있는지 확인한다.
    @Override
    public final void onTouchEvent(View view, MotionEvent motionevent, LinkedList linkedlist) {
        // Becomes true if any pointer that is not being lifted lies inside hitRect.
        boolean inActive = false;

        //ACTION_UP 이면 모든 포인터가 떨어진 것으로 본다.
        if (motionevent.getAction() != MotionEvent.ACTION_UP) {
            //터치 이벤트 발생 시 이벤트는 코드 구현 action 종류에 따라 구분
            for(int i = 0; i < motionevent.getPointerCount(); i++) {
                //pointer index...
                if (motionevent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == i && (motionevent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)
                    continue;
                // Skipping the lifting pointer keeps a two-finger press down when one finger
                // lifts, as long as the other is still inside.
                inActive = hitRect.contains((int)motionevent.getX(i), (int) motionevent.getY(i) );
                if(inActive)
                    break;
            }
        }

        // Only transitions produce events, so a finger moving within the button sends nothing
        // more. Released to pressed emits PRESSDOWN events and reports 0; pressed to released
        // emits PRESSUP events, reports 1 and then calls the release listener.
        if(!inActive && pressState == 1) {
            addMessages("PRESSUP", linkedlist);
            pressState = 0;
            // Only the button's own rectangle is redrawn.
            view.invalidate(hitRect);
            if(pressListener != null)
                pressListener.onPressChanged(this, view, 1);    //1: 버튼 때기
            if(releaseListener != null) {
                releaseListener.onRelease();
            }
        }
        else if (inActive && pressState == 0) {
            addMessages("PRESSDOWN", linkedlist);
            pressState = 1;
            view.invalidate(hitRect);
            if(pressListener != null)
                pressListener.onPressChanged(this, view, 0);    //0: 버튼 누름
        }

    }

    public final void setPressListener(ControlPressListener controlPressListener) {

        pressListener = controlPressListener;
    }

    public final void setReleaseListener(ControlReleaseListener controlreleaselistener) {
        releaseListener = controlreleaselistener;
    }
    public final void setClickListener(ControlClickListener controlclicklistener) {
        clickListener = controlclicklistener;
    }

    /**
     * Slot 0 holds the label used for messages; the display text follows it only while no text has
     * been set.
     */
    public final void setLabel(String s) {
        labels[0] = s;
        if (text == null)
            updateText(s);
    }

    @Override
    public final void setLabelAt(String s, int i) {
        // Slot 0 goes through setLabel so it can also seed the display text; indexes at or above
        // the slot count are ignored.
        if (i == 0) {
            setLabel(s);
            return;
        }
        if (i < textSlotCount) {
            labels[i] = s;
        }
    }

    @Override
    public final String getText()
    {
        return text;
    }

    @Override
    public final String getLabel(int i) {
        // Returns null for slots beyond the enabled count, even when the array holds a value
        // there.
        return i >= textSlotCount ? null : labels[i];
    }

    /**
     * Starts at text size 24 and steps down by 1 until the measured text is no wider than the
     * button, then centres it horizontally. For example, x 10, width 100 and a text 40 wide give
     * textX 10 + 30 = 40. A null text leaves the size and position untouched.
     */
    public final void updateText(String s) {
        text = s;
        if(text != null) {
            int textSize = 24;
            Rect textBound = new Rect();
            paint.setTextSize(24);
            paint.getTextBounds(text, 0, text.length(), textBound);
            //width: 버튼 원래의 넓이... textBound: 텍스트 사이즈 기반으로 산출된 넓이
            //width와 textBound 비교해가며 텍스트 사이즈 적정화
            while (width < textBound.width()) {
                textSize--;
                paint.setTextSize(textSize);
                paint.getTextBounds(text, 0, text.length(), textBound);
            }
            //textX: x(btn의 x값) + (width(btn의 넓이값)-텍스트의 사이즈)/2
            //이렇게 해야만 정중앙에 텍스트가 이동되게 들어감
            textX = x + (width - textBound.width()) / 2;
            // For example, y 100, height 50 and a text height of 20 give textY 100 + 50 − 15 =
            // 135, the bottom of a vertically centred text box; text taller than the button sits
            // on its bottom edge.
            if(height > textBound.height())
                textY = y + height - (height - textBound.height()) / 2;
            else
                textY = y + height;
        }
    }

    @Override
    public final void performClick() {
        if(clickListener != null)
            clickListener.onTap(this);
    }

    @Override
    public final void refreshText(String s)
    {
        // Replaces the text only when none is set yet or fixText has been called; otherwise the
        // current text stays.
        if (text == null || textFixed)
        {            updateText(s);
            return;
        }
    }

    @Override
    public final Bitmap getNormalBitmap()
    {
        return normalBitmap;
    }

    @Override
    public final boolean isTextFixed()
    {
        return textFixed;
    }

    /** Draw opacity, 0 (invisible) to 255 (opaque). */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** A local command code (233 switches the keyboard layout, 133 closes it); 0 for a plain key. */
    public final void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public final int getCommandId() {
        return commandId;
    }

    /**
     * Key codes and command ids share one field, so setting either overwrites the other.
     */
    public final void setKeyCode(int keyCode) {
        setCommandId(keyCode);
    }

    public final int getKeyCode() {
        return getCommandId();
    }

    public final void fixText()
    {
        textFixed = true;
    }

    /**
     * Lets setLabelAt and getLabel use all four label slots.
     */
    public final void enableFourLabels()
    {
        textSlotCount = 4;
    }

    @Override
    public final int getSlotCount()
    {
        return textSlotCount;
    }

    public String text;
    public int textX;
    public int textY;
    /**
     * 0 means released and 1 means pressed; onTouchEvent switches between them.
     */
    public int pressState;
    public TextPaint paint;  //text의 사이즈에 따른 정보를 담고 잇음.
    public RectF bounds;
    public RectF innerBounds;
    public Rect hitRect;
    public int borderColor;
    public int pressedColor;
    public int resId;
    public Bitmap normalBitmap;
    public int pressedResId;
    public Bitmap pressedBitmap;

    public int cornerRadius;
    public String labels[];
    private ControlPressListener pressListener;
    private ControlReleaseListener releaseListener;
    private ControlClickListener clickListener;
    private int zIndex;
    /**
     * Starts opaque and is passed to saveLayerAlpha on every draw.
     */
    public int alpha = 255;
    private int commandId;

    private boolean textFixed = false;
    private int textSlotCount = 1;
    Object tag;
}
