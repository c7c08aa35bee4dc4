/*
 * Dismisses the pad popup when the back key goes down, but returns false so the key event still
 * reaches other handlers.
 */
package app.TalviVo.main;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener
{
	final PadPopupMenu popup;

	BackKeyListener(PadPopupMenu padMenu)
	{
		popup = padMenu;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
			popup.dismiss();
		return false;
	}
}
