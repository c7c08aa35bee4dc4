package dh.TalviVo.android;

import java.util.TimerTask;

/**
 * Counts pad.hideDelay down in 10 ms steps (show() sets it back to 2000 on every touch), then posts
 * the pad's hide task.
 */
final class HideTimerTask extends TimerTask {
    final FloatingPad pad;

    HideTimerTask(FloatingPad aPad) {
        pad = aPad;
    }

    @Override
    public final void run() {
        while (pad.hideDelay > 0) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            pad.hideDelay -= 10;
        }
        pad.handler.post(pad.hideTask);
    }
}
