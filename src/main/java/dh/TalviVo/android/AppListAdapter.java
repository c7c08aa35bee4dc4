package dh.TalviVo.android;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid cells of the app list: the icon above the app name. Reads panel.apps, which is null until a
 * list is asked for.
 */
final class AppListAdapter extends BaseAdapter {
    final AppListPanel panel;

    AppListAdapter(AppListPanel aPanel) {
        panel = aPanel;
    }

    @Override
    public final int getCount() {
        return panel.apps == null ? 0 : panel.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return panel.apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        VersionInfo info = (VersionInfo) getItem(position);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setSingleLine(true);
        cell.setText(info.appName);
        // The icon already carries its bounds (a sixth of the screen width).
        cell.setCompoundDrawables(null, info.icon, null, null);
        return cell;
    }
}
