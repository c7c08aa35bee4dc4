/*
 * Sends VK_PRIOR key events to the remote client, following touch down and up on the view.
 */
package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

final class PptPageUpTouchListener implements View.OnTouchListener {
    final RemotePPTShowActivity owner;

    PptPageUpTouchListener(RemotePPTShowActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only down and up send: one press and one release per tap.
        String msg = "";
        msg += "<DHCC_SIMPLE>VK_PRIOR;";
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                msg += "PRESSDOWN;";
                break;
            case MotionEvent.ACTION_UP:
                msg += "PRESSUP;";
                break;
            default:
                return false;
        }
        // A tap sends <DHCC_SIMPLE>VK_PRIOR;PRESSDOWN;0;0;</DHCC_SIMPLE> and then the same message
        // with PRESSUP.
        msg += 0 + ";" + 0 + ";</DHCC_SIMPLE>";
        owner.client.send(msg);
        return false;
    }
}
