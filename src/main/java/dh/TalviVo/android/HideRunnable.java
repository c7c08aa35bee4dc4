package dh.TalviVo.android;

/**
 * Posted to the main thread by HideTimerTask when the pad has been left alone long enough; a pad
 * that pin() put up (enabled cleared) stays.
 */
final class HideRunnable implements Runnable {
    final FloatingPad pad;

    HideRunnable(FloatingPad aPad) {
        pad = aPad;
    }

    @Override
    public final void run() {
        if (pad.enabled) {
            pad.hide();
        }
    }
}
