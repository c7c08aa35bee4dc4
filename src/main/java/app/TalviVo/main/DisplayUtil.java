package app.TalviVo.main;

import android.content.Context;
import android.view.View;

/**
 * Screen-size helpers shared by the function rows and the touch views.
 */
public final class DisplayUtil {
    /**
     * Tints an image button while it is held (dh.TalviVo.android's pressed/normal colour matrices).
     */
    public static final View.OnTouchListener pressTouchListener = new dh.TalviVo.android.PressColorTouchListener();

    private DisplayUtil() {
    }

    /**
     * Converts density-independent pixels to whole pixels, rounded to the nearest one.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Straight-line distance between two points, truncated to whole pixels.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }
}
