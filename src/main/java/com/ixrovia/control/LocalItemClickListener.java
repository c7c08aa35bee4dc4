/*
 * Handles a tap on a phone-side row. A folder is opened and reported to pathListener. A file gets
 * a dialog of menuItems, and the choice runs the matching menu listener on that row.
 */
package com.ixrovia.control;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class LocalItemClickListener implements AdapterView.OnItemClickListener {
	final LocalFileExplorer explorer;

	LocalItemClickListener(LocalFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ArrayList items = explorer.getItems();
		// Guards getItem: before the first listing has been built, or when the folder is empty, a
		// tap does nothing.
		if (items == null || items.size() == 0) return;
		FileItem item = explorer.getItem(position);
		if (item.isDirectory) {
			// Opening a folder lists it and tells pathListener.
			String dirPath = FileExplorerView.joinPath(explorer.getCurrentPath(), item.name);
			explorer.navigateTo(dirPath, true);
			// Runs after navigateTo, with the same joined path, so the path bar shows the folder
			// that was just opened.
			LocalFileExplorer.notifyPathChanged(explorer, dirPath);
		}
		else {
			// The menu listeners act on selectedIndex.
			explorer.selectedIndex = position;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(explorer.getContext());
			dialogBuilder.setTitle(item.name);
			dialogBuilder.setItems(explorer.menuItems, new LocalMenuClickListener(explorer));
			dialogBuilder.show();
		}
	}
}
