/*
 * Routes touches on the pad view to the panel and sends each resulting button command at once;
 * before the panel exists it returns false so the touch passes on.
 */
package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

final class PadTouchListener implements View.OnTouchListener
{
	final PadPopupMenu popup;

	PadTouchListener(PadPopupMenu padMenu)
	{
		popup = padMenu;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		if (popup.pad != null)
		{
			LinkedList list = popup.pad.handleTouch(view, event);
			while (!list.isEmpty())
			{
				ButtonEvent buttonevent = (ButtonEvent)list.removeFirst();
				popup.connection.send(buttonevent.getCommand());
			}
			return true;
		}
		return false;
	}
}
