package app.TalviVo.main;

import android.view.View;

/**
 * Left, right and centre click buttons of the touch-mouse screens: one press and release of the
 * named mouse button (lbutton, rbutton, mbutton).
 */
final class MouseButtonClickListener implements View.OnClickListener {
    final TouchMouseActivity owner;
    final String button;

    MouseButtonClickListener(TouchMouseActivity activity, String name) {
        owner = activity;
        button = name;
    }

    @Override
    public final void onClick(View v) {
        owner.client.sendCommand("<DHCC_SIMPLE>" + button + ";PRESSDOWN;0;0;</DHCC_SIMPLE>");
        owner.client.sendCommand("<DHCC_SIMPLE>" + button + ";PRESSUP;0;0;</DHCC_SIMPLE>");
    }
}
