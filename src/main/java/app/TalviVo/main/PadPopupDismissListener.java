/*
 * Lets the pad close its popup by forwarding onDismiss to the popup's dismiss.
 */
package app.TalviVo.main;

final class PadPopupDismissListener implements DismissListener
{
	final PadPopupMenu popup;

	PadPopupDismissListener(PadPopupMenu padMenu)
	{
		popup = padMenu;
	}
	
	@Override
	public final void onDismiss()
	{
		popup.dismiss();
	}
}
