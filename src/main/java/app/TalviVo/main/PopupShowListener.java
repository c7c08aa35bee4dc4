/*
 * On each layout of the pad view it attaches the keyboard panel; the first call also builds it at
 * the view's measured size and wires its listeners and sender.
 */
package app.TalviVo.main;

import android.os.Bundle;
import android.view.View;

final class PopupShowListener implements PadLayoutListener
{
	final PadPopupMenu popup;

	PopupShowListener(PadPopupMenu padMenu)
	{
		popup = padMenu;
	}
	
	@Override
	public final void onLayout(View view)
	{
		if (!popup.initialized)
		{
			popup.width = view.getWidth();
			popup.height = view.getHeight();

			popup.pad = new VirtualKeyboard();
			Bundle bundle = new Bundle();
			bundle.putInt("width", popup.width);
			bundle.putInt("height", popup.height);
			popup.pad.onInit(bundle, view.getContext());
			popup.pad.setCommandQueueHandler(popup.queueListener);
			popup.pad.setDismissListener(popup.dismissListener);
			view.setOnTouchListener(popup.touchListener);
			popup.connection = CommandSender.getInstance(view.getContext());
			// Set last, so later layouts skip setup and only reattach the view.
			popup.initialized = true;
		}
		if (popup.pad != null)
			popup.pad.attachView(view);
	}
}
