/*
 * Popup window hosting the virtual keyboard; its listeners share the fields below, which
 * PopupShowListener fills on first layout and the touch, queue and dismiss listeners then use.
 */
package app.TalviVo.main;

import android.view.View;
import android.widget.PopupWindow;

public final class PadPopupMenu extends PopupWindow
{
 boolean initialized = false;
 CommandSender connection;
 BasePanel pad;
 int height;
 int width;
 
 DismissListener dismissListener = new PadPopupDismissListener(this);
 private PadLayoutListener attachListener = new PopupShowListener(this);
 MessageHandler queueListener = new CommandQueueListener(this);
 View.OnTouchListener touchListener = new PadTouchListener(this);

 public PadPopupMenu(CommonPadView padView)
 {
  // -1 for both sizes is MATCH_PARENT, so the popup takes its parent's full size.
  super(padView, -1, -1);
  padView.setListener(attachListener);
  padView.setOnKeyListener(new BackKeyListener(this));
 }

 @Override
 public final void dismiss()
 {
  super.dismiss();
 }

 @Override
 public final void showAsDropDown(View view)
 {
  ((CommonPadView)view).setListener(attachListener);
  super.showAsDropDown(view);
 }
}
