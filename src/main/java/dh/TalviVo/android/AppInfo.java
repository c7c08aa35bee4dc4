package dh.TalviVo.android;

import android.graphics.drawable.Drawable;

/**
 * One app of the Android device, as an AppInfo reply describes it.
 */
final class AppInfo {
    final AppListPanel panel;
    String appName;
    String packageName;
    Drawable icon;

    AppInfo(AppListPanel aPanel) {
        panel = aPanel;
    }
}
