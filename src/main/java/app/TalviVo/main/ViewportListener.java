package app.TalviVo.main;

/**
 * Viewport callbacks that the activity handles by resetting or switching the view.
 */
public interface ViewportListener {
    void onReset();

    void onSwitch(int i);
}
