package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * One element of a panel: drawn on every pad draw, and fed every touch of the pad view.
 */
public interface PanelItem {
        /** Draws into ((CommonPadView) view).getCanvas(). */
        void draw(View view);

        /** Appends the ButtonEvents this touch produces to events. */
        void onTouchEvent(View view, MotionEvent event, LinkedList events);
}
