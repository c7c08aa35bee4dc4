/*
 * Sends Shift plus F5 to the remote client, following the touch.
 */
package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

final class PptF5TouchListener implements View.OnTouchListener {
    final RemotePPTShowActivity owner;

    PptF5TouchListener(RemotePPTShowActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Shift goes down before F5 and is released after it, so the remote side sees the two
            // keys held together.
            case MotionEvent.ACTION_DOWN:
            {
                owner.client.send("<DHCC_SIMPLE>VK_SHIFT;PRESSDOWN;0;0;</DHCC_SIMPLE>");
                owner.client.send("<DHCC_SIMPLE>VK_F5;PRESSDOWN;0;0;</DHCC_SIMPLE>");
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                owner.client.send("<DHCC_SIMPLE>VK_F5;PRESSUP;0;0;</DHCC_SIMPLE>");
                owner.client.send("<DHCC_SIMPLE>VK_SHIFT;PRESSUP;0;0;</DHCC_SIMPLE>");
                break;
            }
        }
        // Returns false, leaving the event to the view's own handling.
        return false;
    }
}
