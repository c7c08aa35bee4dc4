package com.ixrovia.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.TalviVo.main.R;

import java.util.ArrayList;

/**
 * Rows of a FileExplorerView: a folder or file icon and the name. A list that has not arrived yet
 * counts as empty. The rows are the explorer's items as they were at the last
 * notifyDataSetChanged (on the UI thread), since replies build the items on another thread.
 */
final class FileAdapter extends BaseAdapter {
	final FileExplorerView view;
	private final LayoutInflater inflater;
	private ArrayList shown;

	FileAdapter(FileExplorerView view, Context context) {
		this.view = view;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final void notifyDataSetChanged() {
		ArrayList items = view.getItems();
		shown = items == null ? null : new ArrayList(items);
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return shown == null ? 0 : shown.size();
	}

	@Override
	public final Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_list_item, parent, false);
		}
		FileItem item = (FileItem) shown.get(position);
		((TextView) convertView.findViewById(R.id.path_name)).setText(item.name);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(
				item.isDirectory ? R.drawable.file_icon_folder : R.drawable.file_icon_default);
		return convertView;
	}
}
