package dh.TalviVo.android;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells of the app list: the icon above the app name. The network thread fills panel.apps and
 * hands a copy over in filled; the grid shows it from the next notifyDataSetChanged on the UI thread.
 */
final class AppListAdapter extends BaseAdapter {
    final AppListPanel panel;
    volatile ArrayList filled = new ArrayList();
    private ArrayList items = filled;

    AppListAdapter(AppListPanel aPanel) {
        panel = aPanel;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final void notifyDataSetChanged() {
        items = filled;
        super.notifyDataSetChanged();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        AppInfo info = (AppInfo) getItem(position);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setSingleLine(true);
        cell.setText(info.appName);
        // The icon already carries its bounds (a sixth of the screen width).
        cell.setCompoundDrawables(null, info.icon, null, null);
        return cell;
    }
}
