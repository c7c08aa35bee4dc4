package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of TouchMouseView: pointers on the left/right strips hold those buttons down,
 * up to two pointers in the touch area drive the pointer, the wheel and the two-finger right click.
 */
final class TouchListener implements View.OnTouchListener {
    final TouchMouseView view;

    TouchListener(TouchMouseView touchMouseView) {
        view = touchMouseView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            TouchMouseView.releaseAll(view);
            return true;
        }
        // The pointer being lifted no longer counts.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        boolean left = false;
        boolean right = false;
        int[] ids = {-1, -1};
        int[] xs = new int[2];
        int[] ys = new int[2];
        int count = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == lifted)
                continue;
            float x = e.getX(i);
            float y = e.getY(i);
            if (view.leftRect.contains(x, y)) {
                left = true;
            } else if (view.rightRect.contains(x, y)) {
                right = true;
            } else if (count < 2 && view.bottomRect.contains(x, y)) {
                ids[count] = e.getPointerId(i);
                xs[count] = (int) x;
                ys[count] = (int) y;
                count++;
            }
        }
        view.setButtonPressed(0, left);
        view.setButtonPressed(1, right);
        TouchMouseView.updatePointers(view, ids[0], ids[1], xs[0], ys[0], xs[1], ys[1]);
        return true;
    }
}
