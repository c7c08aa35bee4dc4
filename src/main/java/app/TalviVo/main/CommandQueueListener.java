/*
 * Drains queued button events in order, sending each event's command through the popup's
 * connection; the list is empty on return.
 */
package app.TalviVo.main;

import java.util.LinkedList;

final class CommandQueueListener implements MessageHandler
{
	final PadPopupMenu popup;

	CommandQueueListener(PadPopupMenu padMenu)
	{
		popup = padMenu;
	}
	
	@Override
	public final void dispatchMessages(LinkedList list)
	{
		while (!list.isEmpty())
		{
			ButtonEvent buttonevent = (ButtonEvent)list.removeFirst();
			popup.connection.send(buttonevent.getCommand());
		}
	}
}
