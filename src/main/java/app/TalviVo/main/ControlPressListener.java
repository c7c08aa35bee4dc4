/*
 * Callback for button press changes: 0 on press, 1 on release.
 */
package app.TalviVo.main;

import android.view.View;

public interface ControlPressListener
{ public abstract void onPressChanged(ButtonControl button, View view, int pressState);
}
