/*
 * Sends the back key to the remote side as a press-down message followed by a press-up message,
 * with the key named through the legacy key map.
 */
package dh.TalviVo.android;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import dh.input.keymap.LegacyKeyMap;

final class BackKeyClickListener implements OnClickListener
{
    final FloatingPad pad;

    BackKeyClickListener(FloatingPad aPad)
    {
        pad = aPad;
    }

    @Override
    public final void onClick(View aView)
    {
        String index = LegacyKeyMap.getInstance().getKeyName(KeyEvent.KEYCODE_BACK);

        // Both halves go out together, so one tap is one full key click.
        pad.sender.send("<DHCC_SIMPLE>" + index + ";PRESSDOWN;0;0;</DHCC_SIMPLE>");
        pad.sender.send("<DHCC_SIMPLE>" + index + ";PRESSUP;0;0;</DHCC_SIMPLE>");
    }
}
