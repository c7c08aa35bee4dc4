package com.ixrovia.control;

import android.view.View;

import java.io.File;

/**
 * Menu item 1: deletes the selected file on the phone and lists the folder again.
 */
final class LocalDeleteListener implements View.OnClickListener {
	final LocalFileExplorer explorer;

	LocalDeleteListener(LocalFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onClick(View view) {
		new File(explorer.getItemPath(explorer.selectedIndex)).delete();
		explorer.reload();
	}
}
