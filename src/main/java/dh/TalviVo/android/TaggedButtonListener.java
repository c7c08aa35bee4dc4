package dh.TalviVo.android;

import android.view.View;
import android.view.View.OnClickListener;

final class TaggedButtonListener implements OnClickListener
{
    final TaggedAction action;

    TaggedButtonListener(TaggedAction aAction)
    {
        action = aAction;
    }

    @Override
    public final void onClick(View aView)
    {
        int position = (Integer) aView.getTag();

        // Tags at or past the end of items are ignored; unlike ExitButtonListener this never
        // finishes the activity.
        if (position < TaggedAction.items.length)
        {
            action.handle(aView.getContext(), position);
        }
    }
}
