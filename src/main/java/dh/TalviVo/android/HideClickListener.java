package dh.TalviVo.android;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The pad's close button.
 */
final class HideClickListener implements OnClickListener {
    final FloatingPad pad;

    HideClickListener(FloatingPad aPad) {
        pad = aPad;
    }

    @Override
    public final void onClick(View aView) {
        pad.hide();
    }
}
