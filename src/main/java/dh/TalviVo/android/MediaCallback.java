/*
 * Forwards each button event from the media screen to the remote side by sending the event's
 * command through the activity's sender.
 */
package dh.TalviVo.android;

import app.TalviVo.main.ButtonEvent;
import app.TalviVo.main.MessageListener;

final class MediaCallback implements MessageListener
{
    final RemoteMediaActivityA media;

    MediaCallback(RemoteMediaActivityA aMedia)
    {
        media = aMedia;
    }

    @Override
    public final void onMessage(ButtonEvent aMessage)
    {
        media.sender.send(aMessage.getCommand());
    }
}
