/*
 * Reacts to a tap on a remote row. The tapped item is stored in the explorer's selectedItem, where
 * RemoteMenuClickListener reads it later. A folder is opened. A file goes to selectListener when
 * one is set; otherwise an action menu is shown.
 */
package com.ixrovia.control;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class RemoteItemClickListener implements AdapterView.OnItemClickListener {

	final RemoteFileExplorer explorer;
	RemoteItemClickListener(RemoteFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ArrayList items = explorer.getItems();
		// Taps made while no listing is loaded are ignored.
		if (items == null || items.size() == 0) return;
		
		explorer.selectedItem = explorer.getItem(position);
		
		//如果是文件夹，设置位置
		if (explorer.selectedItem.isDirectory) {
			// Opening a folder navigates to it, refreshes the list and tells folderOpenListener.
			String dirPath = FileExplorerView.joinPath(explorer.getCurrentPath(), explorer.selectedItem.name);
			explorer.navigateTo(dirPath, true);
			if (explorer.folderOpenListener != null) {
				explorer.folderOpenListener.onFolderOpened(dirPath);
			}
		}
		else {
			if (explorer.selectListener != null) {
				String filePath = FileExplorerView.joinPath(explorer.getCurrentPath(), explorer.selectedItem.name);
				// The drive-letter adjustment applies only to paths handed out here; folder paths
				// stay unadjusted until reload.
				if (filePath.length() > 2 && ':' == filePath.charAt(2)) {
					filePath = filePath.substring(1);
				}
				explorer.selectListener.onFileSelected(explorer.selectedItem.name, filePath);
				return;
			}

			//否则
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(explorer.getContext());
			dialogBuilder.setTitle(explorer.selectedItem.name);
			// Menu labels come from the explorer, and choices are handled by
			// RemoteMenuClickListener through this listener's explorer.
			dialogBuilder.setItems(explorer.menuItems, new RemoteMenuClickListener(this));
			
			dialogBuilder.show();
			
		}
	}
	
	// end of class
}
