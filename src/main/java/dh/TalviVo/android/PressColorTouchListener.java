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

        // Only ACTION_DOWN and ACTION_UP change the filter; a cancel or move leaves the current
        // tint in place.
        if (aEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            image.setColorFilter(new ColorMatrixColorFilter(AndroidPadController.pressedMatrix));
        }
        else if (aEvent.getAction() == MotionEvent.ACTION_UP)
        {
            image.setColorFilter(new ColorMatrixColorFilter(AndroidPadController.normalMatrix));
        }
        button.setImageDrawable(image);
        // Returning false leaves the event unconsumed, so the button's normal click handling still
        // runs.
        return false;
    }
}
