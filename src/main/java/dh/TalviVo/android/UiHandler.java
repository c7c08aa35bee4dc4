/*
 * Redraws an app grid by telling the adapter of the AppListPanel carried in the message's obj that
 * its data changed.
 */
package dh.TalviVo.android;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler
{
    @Override
    public final void handleMessage(Message aMsg)
    {
        AppListPanel panel = (AppListPanel) aMsg.obj;

        if (panel.adapter != null)
        {
            // The adapter then reads its filled copy again.
            panel.adapter.notifyDataSetChanged();
        }
    }
}
