/*
 * Runs the pad-controller action whose index is tagged on the clicked view, and closes the
 * activity when that action returns true. A tag at or past the items array length closes it
 * without running anything.
 */
package dh.TalviVo.android;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class ExitButtonListener implements OnClickListener
{
    final AndroidPadController controller;

    ExitButtonListener(AndroidPadController aController)
    {
        controller = aController;
    }

    @Override
    public final void onClick(View aView)
    {
        // The tag must be an Integer, because unboxing null or another type throws.
        int position = (Integer) aView.getTag();
        
        if ((position >= AndroidPadController.items.length) ||
            controller.handle(aView.getContext(), position))
        {
            ((Activity) aView.getContext()).finish();
        }
    }
}
