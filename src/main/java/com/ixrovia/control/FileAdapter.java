package com.ixrovia.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.TalviVo.main.R;

/**
 * Rows of a FileExplorerView: a folder or file icon and the name. A list that has not arrived yet
 * counts as empty.
 */
final class FileAdapter extends BaseAdapter {
	final FileExplorerView view;
	private final LayoutInflater inflater;

	FileAdapter(FileExplorerView view, Context context) {
		this.view = view;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return view.getItems() == null ? 0 : view.getItems().size();
	}

	@Override
	public final Object getItem(int position) {
		return view.getItem(position);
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
		FileItem item = view.getItem(position);
		((TextView) convertView.findViewById(R.id.path_name)).setText(item.name);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(
				item.isDirectory ? R.drawable.file_icon_folder : R.drawable.file_icon_default);
		return convertView;
	}
}
