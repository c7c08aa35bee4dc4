package dh.TalviVo.android;

import app.TalviVo.main.Callback;

final class MediaUpdateCallback implements Callback
{
    final RemoteMediaActivityA media;

    MediaUpdateCallback(RemoteMediaActivityA aActivity)
    {
        media = aActivity;
    }

    @Override
    public final void onUpdate()
    {
        // Updates are skipped while the activity is paused.
        if (!media.paused)
        {
            RemoteMediaActivityA.handleUpdate(media);
        }
    }
}
