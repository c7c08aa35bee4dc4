package app.TalviVo.main;

/**
 * What RemoteVisualSettingActivity.launch is handed by the screen that opens it (kept there as
 * settingsCallback). Nothing is called on it.
 */
public interface SettingsCallback {
}
