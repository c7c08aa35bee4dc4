package dh.TalviVo.android;

import app.TalviVo.main.FinishListener;

final class FinishCallback implements FinishListener
{
    final RemoteKeyboardActivityA activity;

    FinishCallback(RemoteKeyboardActivityA aActivity)
    {
        activity = aActivity;
    }

    @Override
    public final void onFinish()
    {
        // Finishes the keyboard activity when the panel reports that it is done.
        activity.finish();
    }
}
