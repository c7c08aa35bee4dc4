/*
 * Opens the settings screen when the view is clicked, handing it the activity and the activity's
 * adapter.
 */
package app.TalviVo.main;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

    SettingsClickListener(RemoteMediaActivity remoteMediaActivity) {
        activity = remoteMediaActivity;
    }

    final RemoteMediaActivity activity;

    @Override
    public final void onClick(View view) {
        SettingActivity.launch(activity, activity.adapter);
    }
}
