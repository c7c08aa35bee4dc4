/*
 * Handles a tap on a row of the extended remote explorer. It finds the row's folder, then opens a
 * folder row in place, or passes a file row's name and full path to selectListener.
 */
package com.ixrovia.control;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Rows merged from pendingPath carry that folder in path; the others live in the current folder.
 */
final class ExtItemClickListener implements AdapterView.OnItemClickListener {
	final RemoteFileExplorerExt explorer;

	ExtItemClickListener(RemoteFileExplorerExt explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ArrayList items = explorer.getItems();
		// Taps that come before the first listing has been built, or on an empty listing, do
		// nothing.
		if (items == null || items.size() == 0) return;
		explorer.selectedItem = explorer.getItem(position);
		String folder = explorer.selectedItem.path != null ? explorer.selectedItem.path : explorer.getCurrentPath();
		String itemPath = FileExplorerView.joinPath(folder, explorer.selectedItem.name);
		if (explorer.selectedItem.isDirectory) {
			explorer.navigateTo(itemPath, true);
		}
		else if (explorer.selectListener != null) {
			// Drops the leading separator when the path starts with one followed by a drive letter
			// and colon; for example "/C:/docs/a.txt" has ':' at index 2 and becomes
			// "C:/docs/a.txt".
			if (itemPath.length() > 2 && ':' == itemPath.charAt(2)) {
				itemPath = itemPath.substring(1);
			}
			explorer.selectListener.onFileSelected(explorer.selectedItem.name, itemPath);
		}
	}
}
