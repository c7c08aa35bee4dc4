/*
 * Shows the apps reported by the remote side in a grid inside the given container. refresh() asks
 * for the list once and subscribes AppListCallback to LRAppMannager replies; those replies fill
 * apps and trigger redraws through UiHandler. Taps go to AppItemClickListener. clear() drops the
 * list and the subscription, so the next refresh asks again.
 */
package dh.TalviVo.android;

import android.app.Activity;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.ControlMode;
import app.TalviVo.main.R;
import app.TalviVo.main.ResponseListener;

import java.util.ArrayList;

public final class AppListPanel
{
    /**
     * This handler is shared by every panel; each message names its panel in obj.
     */
    static Handler handler = new UiHandler();
    int screenWidth;
    /**
     * Expected entry count from the last AppSummary, compared with the list size to find the last
     * batch.
     */
    int appCount;
    /**
     * Null means no request has been made since construction or clear; refresh uses this as its
     * once-only guard.
     */
    ArrayList apps;
    LinearLayout container;
    CommandSender controller;
    AppListAdapter adapter;
    private GridView grid;
    private ResponseListener callback = new AppListCallback(this);
    AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

    public AppListPanel(Activity aActivity, LinearLayout aContainer, CommandSender aController)
    {
        container = aContainer;
        controller = aController;

        grid = (GridView) container.findViewById(R.id.appList);
        adapter = new AppListAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(itemClickListener);

        screenWidth = aActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public final void refresh()
    {
        if (controller.getState() != 0)
        {
            // When the state, mode or version test fails, apps stays null, so a later refresh
            // tries again.
            if ((apps == null) &&
                (ControlMode.getInstance().getMode() == 2))
            {
                if (AndroidPadController.getInstance().getVersion() > 20000)
                {
                    // The list exists before subscribing, since the callback appends to it.
                    apps = new ArrayList();
                    controller.subscribe("LRAppMannager", callback);
                    controller.send("<DHCC_SIMPLE><LRCMDType>LRAppMannager</LRCMDType><LRCMDAction>AppInfoReq</LRCMDAction></DHCC_SIMPLE>");
                }
            }
        }
    }

    public final void clear()
    {
        if (apps != null)
        {
            // Set to null first, so a refresh right after this sends a new request.
            apps = null;
            if (controller != null)
            {
                controller.unsubscribe("LRAppMannager");
            }
        }
    }
}
