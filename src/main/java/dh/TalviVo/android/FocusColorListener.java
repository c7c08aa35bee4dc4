/*
 * Tints an image button's drawable with the pressed color matrix from AndroidPadController while
 * the button has focus, and with the normal matrix when focus leaves.
 */
package dh.TalviVo.android;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageButton;

final class FocusColorListener implements OnFocusChangeListener
{
    @Override
    public final void onFocusChange(View aView, boolean aHasFocus)
    {
        // This works only on ImageButtons, since any other view fails the cast.
        ImageButton button = (ImageButton) aView;
        Drawable image = button.getDrawable();

        if (aHasFocus)
        {
            // A new filter is built on every focus change from the shared matrix.
            image.setColorFilter(new ColorMatrixColorFilter(AndroidPadController.pressedMatrix));
        }
        else
        {
            image.setColorFilter(new ColorMatrixColorFilter(AndroidPadController.normalMatrix));
        }
        button.setImageDrawable(image);
    }
}
