package app.TalviVo.main;

/**
 * Touch callbacks that the activity handles by keeping its controls popup up or showing it.
 */
public interface ControlsPopupListener {
    void keepControlsShown();

    void showControls(int x);
}
