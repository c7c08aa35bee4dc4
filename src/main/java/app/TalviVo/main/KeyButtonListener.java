/*
 * Handles the keyboard's two special buttons when state is 1: id 133 calls the dismiss listener,
 * and id 233 swaps between the primary and secondary layouts.
 */
package app.TalviVo.main;

import android.view.View;

final class KeyButtonListener implements ControlPressListener
{
	final VirtualKeyboard pad;

	KeyButtonListener(VirtualKeyboard keyboard)
	{
		pad = keyboard;
	}
	
	@Override
	public final void onPressChanged(ButtonControl button, View view, int state)
	{
		if (state == 1)
		{
			if ((button.getCommandId() == 133) && (pad.dismissListener != null))
				pad.dismissListener.onDismiss();
			else if (button.getCommandId() == 233)
				if (pad.primaryLayout)
				{
					pad.buildSecondaryLayout();
					// Redraws so the rebuilt buttons show.
					view.invalidate();
				}
				else
				{
					pad.buildPrimaryLayout();
					view.invalidate();
				}
		}
	}
}
