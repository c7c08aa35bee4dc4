/*
 * Closes the remote keyboard activity when the dismiss event it is registered for fires.
 */
package dh.TalviVo.android;

import app.TalviVo.main.DismissListener;

final class FinishCallback implements DismissListener
{
    final RemoteKeyboardActivityA activity;

    FinishCallback(RemoteKeyboardActivityA aActivity)
    {
        activity = aActivity;
    }

    @Override
    public final void onDismiss()
    {
        activity.finish();
    }
}
