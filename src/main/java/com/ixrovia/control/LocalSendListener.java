package com.ixrovia.control;

import android.view.View;

/**
 * Menu item 0: sends the selected file to the PC's current folder.
 */
final class LocalSendListener implements View.OnClickListener {
	final LocalFileExplorer explorer;

	LocalSendListener(LocalFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onClick(View view) {
		LocalFileExplorer.pushSelectedFile(explorer);
	}
}
