/*
 * Fills AppListPanel from app-manager replies. An AppSummary reply empties the list and records
 * how many entries to expect, and each AppInfo reply appends one entry with its name, package and
 * icon. The grid is redrawn in batches: the adapter gets a copy of the list and a message goes to
 * the panel's shared handler.
 */
package dh.TalviVo.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import app.TalviVo.main.ParamParser;
import app.TalviVo.main.R;
import app.TalviVo.main.ResponseListener;

import java.util.ArrayList;

final class AppListCallback implements ResponseListener
{
    final AppListPanel panel;

    AppListCallback(AppListPanel aPanel)
    {
        panel = aPanel;
    }

    @Override
    public final void onResponse(String aType, String aContent, byte[] aImage, int aLength)
    {
        if (aType.equals("AppSummary"))
        {
            panel.apps.clear();
            try
            {
                String value = ParamParser.getParam(aContent, "AppCount");

                // A missing or non-numeric count only prints the trace, and appCount keeps its
                // last value.
                panel.appCount = Integer.parseInt(value);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (aType.equals("AppInfo"))
        {
            AppInfo info = new AppInfo(panel);

            info.appName = ParamParser.getParam(aContent, "AppName");
            info.packageName = ParamParser.getParam(aContent, "PackageName");
            Bitmap bitmap = BitmapFactory.decodeByteArray(aImage, 0, aLength);
            // decodeByteArray gives null for bytes that are not an image, and the app's own icon
            // is used then.
            info.icon = bitmap != null ? new BitmapDrawable(bitmap) : null;
            if (info.icon == null)
            {
                info.icon = panel.container.getContext().getResources().getDrawable(R.drawable.icon);
            }
            // Icons are square, a sixth of the screen width, so 720 px gives 120.
            info.icon.setBounds(0, 0, panel.screenWidth / 6, panel.screenWidth / 6);
            panel.apps.add(info);

            // With an AppCount of 10 this fires at sizes 4, 8 and 10.
            if (panel.apps.size() % 4 == 0 ||
                panel.apps.size() == panel.appCount)
            {
                Message message = new Message();

                message.what = 0;
                message.obj = panel;
                // Because the adapter holds a copy, later additions stay out of it until the next
                // batch.
                panel.adapter.filled = new ArrayList(panel.apps);
                AppListPanel.handler.sendMessage(message);
            }
        }
    }
}
