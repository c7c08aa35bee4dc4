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
        // For actions other than down and up, no action field is added, giving
        // "<DHCC_SIMPLE>VK_PRIOR;0;0;</DHCC_SIMPLE>".
        String msg = "";
        msg += "<DHCC_SIMPLE>VK_PRIOR;";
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
