/*
 * On each click, opens the settings screen from the media activity and passes that activity's
 * current setting object to SettingActivity.launch.
 */
package dh.TalviVo.android;

import android.view.View;
import android.view.View.OnClickListener;

import app.TalviVo.main.SettingActivity;

final class SettingClickListener implements OnClickListener
{
    final RemoteMediaActivityA media;

    SettingClickListener(RemoteMediaActivityA aMedia)
    {
        media = aMedia;
    }

    @Override
    public final void onClick(View aView)
    {
        SettingActivity.launch(media, media.setting);
    }
}
