/*
 * Handles a tap on the app grid. It reads the tapped entry from the panel's app list, sends a
 * RunApp command carrying that entry's package name, then starts the remote mouse activity.
 */
package dh.TalviVo.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class AppItemClickListener implements OnItemClickListener
{
    final AppListPanel panel;

    AppItemClickListener(AppListPanel aPanel)
    {
        panel = aPanel;
    }

    @Override
    public final void onItemClick(AdapterView aParent, View aView, int aPosition, long aId)
    {
        // The position indexes panel.apps itself, not the adapter's filled copy.
        AppInfo info = (AppInfo) panel.apps.get(aPosition);
        String text = "<DHCC_SIMPLE><LRCMDType>LRAppMannager</LRCMDType>" +
            "<LRCMDAction>RunApp</LRCMDAction><LRCMDContent><PackageName>" +
            info.packageName + "</PackageName></LRCMDContent></DHCC_SIMPLE>";

        panel.controller.send(text);
        panel.container.getContext().startActivity(new Intent(panel.container.getContext(), RemoteMouseActivityA.class));
    }
}
