package com.ixrovia.control;

import android.content.DialogInterface;

/**
 * which follows menuItems order and picks the matching entry of menuListeners.
 */
final class LocalMenuClickListener implements DialogInterface.OnClickListener {
	final LocalFileExplorer explorer;

	LocalMenuClickListener(LocalFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		explorer.menuListeners[which].onClick(null);
	}
}
