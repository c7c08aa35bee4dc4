package dh.TalviVo.android;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;

/**
 * Tints an image button's drawable while it is held, using the matrices kept in AndroidPadController.
 */
public final class PressColorTouchListener implements OnTouchListener
{
    @Override
    public final boolean onTouch(View aView, MotionEvent aEvent)
    {
        ImageButton button = (ImageButton) aView;
        Drawable image = button.getDrawable();

        // ACTION_DOWN tints, ACTION_UP and ACTION_CANCEL restore; a move leaves the current tint in
        // place.
        if (aEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            image.setColorFilter(new ColorMatrixColorFilter(AndroidPadController.pressedMatrix));
        }
        else if (aEvent.getAction() == MotionEvent.ACTION_UP || aEvent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            image.setColorFilter(new ColorMatrixColorFilter(AndroidPadController.normalMatrix));
        }
        button.setImageDrawable(image);
        // Returning false leaves the event unconsumed, so the button's normal click handling still
        // runs.
        return false;
    }
}
