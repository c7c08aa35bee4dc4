package app.TalviVo.main;

/**
 * Lets the keyboard's close key dismiss the popup that hosts it.
 */
final class PopupDismissListener2 implements DismissListener
{
	final PadPopupMenu popup;

	PopupDismissListener2(PadPopupMenu padMenu)
	{
		popup = padMenu;
	}
	
	@Override
	public final void onDismiss()
	{
		popup.dismiss();
	}
}
