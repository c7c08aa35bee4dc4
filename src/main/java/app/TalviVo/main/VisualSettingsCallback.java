package app.TalviVo.main;

/**
 * The remote screen's SettingsCallback, handed to the settings screen it opens.
 */
final class VisualSettingsCallback implements SettingsCallback {
    final RemoteVisualActivity activity;

    VisualSettingsCallback(RemoteVisualActivity activity) {
        this.activity = activity;
    }
}
