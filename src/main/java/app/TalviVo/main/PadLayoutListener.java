package app.TalviVo.main;

import android.view.View;

/**
 * Called with a pad view on every draw (CommonPadView.onDraw); PopupShowListener reads the view's size here.
 */
public abstract interface PadLayoutListener {
	public void onLayout(View view);
}
