package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

final class PptPageDownTouchListener implements View.OnTouchListener {
    final RemotePPTShowActivity owner;

    PptPageDownTouchListener(RemotePPTShowActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Same format as page up. Other actions send "<DHCC_SIMPLE>VK_NEXT;0;0;</DHCC_SIMPLE>"
        // with no action field.
        String msg = "";
        msg += "<DHCC_SIMPLE>VK_NEXT;";
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                msg += "PRESSDOWN;";
                break;
            case MotionEvent.ACTION_UP:
                msg += "PRESSUP;";
                break;
        }
        msg += 0 + ";" + 0 + ";</DHCC_SIMPLE>";
        owner.client.send(msg);
        // Returning false leaves the event to other handlers.
        return false;
    }
}
