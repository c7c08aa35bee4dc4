package app.TalviVo.main;

/**
 * Forwards viewport reset and switch callbacks to the activity.
 */
final class ViewportCallbackAdapter implements ViewportListener {
    final RemoteVisualActivity activity;

    ViewportCallbackAdapter(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final void onReset() {
        RemoteVisualActivity.resetViewport(activity);
    }

    public final void onSwitch(int mode) {
        RemoteVisualActivity.switchViewport(activity, mode);
    }
}
