package app.TalviVo.main;

/**
 * Actions an input source drives: keeping bounds, moving the cursor, pressing buttons and showing
 * the pad popup.
 */
public interface RemoteControlListener {
    void keepInBounds();

    void moveMouse(int x, int y);

    void moveMouseBy(int dx, int dy);

    void pressButton(int btn, int action);

    void showPadPopup(int x, int y);
}
