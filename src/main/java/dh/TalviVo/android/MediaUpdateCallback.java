/*
 * On each media view update, calls the activity's static update handler unless the activity is
 * marked paused, in which case the update is dropped.
 */
package dh.TalviVo.android;

import app.TalviVo.main.MediaViewDrawListener;

final class MediaUpdateCallback implements MediaViewDrawListener
{
    final RemoteMediaActivityA media;

    MediaUpdateCallback(RemoteMediaActivityA aActivity)
    {
        media = aActivity;
    }

    @Override
    public final void onUpdate()
    {
        if (!media.paused)
        {
            RemoteMediaActivityA.handleUpdate(media);
        }
    }
}
