/*
 * Adapts ControlsPopupListener to RemoteVisualActivity: keepControlsShown calls
 * keepControlsVisible, and showControls passes x unchanged to showControlsPopup.
 */
package app.TalviVo.main;

/**
 * Forwards the controls popup callbacks to the activity.
 */
final class ControlsPopupAdapter implements ControlsPopupListener {
    final RemoteVisualActivity activity;

    ControlsPopupAdapter(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void keepControlsShown() {
        activity.keepControlsVisible();
    }

    public final void showControls(int x) {
        activity.showControlsPopup(x);
    }
}
