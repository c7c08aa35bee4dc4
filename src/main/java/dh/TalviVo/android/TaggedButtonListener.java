/*
 * Runs the pad-controller action whose index is the clicked view's Integer tag and ignores tags at
 * or past the items array length. Unlike the exit listener, it discards handle's result and never
 * closes the activity.
 */
package dh.TalviVo.android;

import android.view.View;
import android.view.View.OnClickListener;

final class TaggedButtonListener implements OnClickListener
{
    final AndroidPadController controller;

    TaggedButtonListener(AndroidPadController aController)
    {
        controller = aController;
    }

    @Override
    public final void onClick(View aView)
    {
        int position = (Integer) aView.getTag();

        if (position < AndroidPadController.items.length)
        {
            controller.handle(aView.getContext(), position);
        }
    }
}
