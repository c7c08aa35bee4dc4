/*
 * Adapts a RemoteShortcutsCustomListView to a list widget. The count and items are read from that
 * view on every call, so the rows follow whatever it holds at the time. Each row is a
 * file_list_item showing getFileName for its position.
 */
package app.TalviVo.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a RemoteShortcutsCustomListView: each path shown by its file name.
 */
final class ShortcutsAdapter extends BaseAdapter {
    final RemoteShortcutsCustomListView view;
    private final LayoutInflater inflater;

    ShortcutsAdapter(RemoteShortcutsCustomListView view, Context context) {
        this.view = view;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.view.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return this.view.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so an id changes whenever entries shift.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row only has its text reset. A new row is inflated with attachToRoot false,
        // because the list attaches it itself.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.file_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.path_name)).setText(this.view.getFileName(position));
        return convertView;
    }
}
