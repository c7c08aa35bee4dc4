/*
 * Cancel button of the upload progress dialog. It closes the dialog and clears the explorer's
 * reference to it, so later progress messages are ignored, and then it cancels the push.
 */
package com.ixrovia.control;

import android.content.DialogInterface;

import com.ixrovia.filetransfer.FileSender;

final class LocalCancelListener implements DialogInterface.OnClickListener {
	final LocalFileExplorer explorer;
	LocalCancelListener(LocalFileExplorer explorer) {
		this.explorer = explorer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		explorer.progressDialog.dismiss();
		explorer.progressDialog = null;
		FileSender.getInstance().cancelPush();
	}

}
