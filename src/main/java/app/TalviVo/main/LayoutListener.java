/*
 * On each layout, reattaches the activity's pad when the view size is still zero or has changed,
 * then lets the current pad lay itself out.
 */
package app.TalviVo.main;

import android.view.View;

final class LayoutListener implements PadLayoutListener {
	LayoutListener(ControlBaseActivity activity) {
		this.activity = activity;
	}
	@Override public final void onLayout(View view) 
	{
//		뷰 크기가 아직 없거나 바뀌었으면 패드를 다시 붙인다.
		if (activity.width == 0 || activity.width != view.getWidth() || activity.height != view.getHeight()) {
			activity.attachPad(view);
		}
		activity.currentPad.onLayout(view);
	}
	final ControlBaseActivity activity;
}
