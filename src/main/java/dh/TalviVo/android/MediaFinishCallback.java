package dh.TalviVo.android;

import app.TalviVo.main.MediaViewDrawListener;

final class MediaFinishCallback implements MediaViewDrawListener
{
    final RemoteMediaActivityA media;

    MediaFinishCallback(RemoteMediaActivityA aActivity)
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
