/*
 * Callback run when a pad button goes from released to pressed.
 */
package app.TalviVo.main;

public interface PressDownListener {
    void onPressDown();
}
