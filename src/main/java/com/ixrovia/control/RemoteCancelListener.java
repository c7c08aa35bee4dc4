/*
 * Cancel button of the download progress dialog. It dismisses the dialog, clears the explorer's
 * reference so progress messages skip it, and calls failReceive on the shared FileReceiver.
 */
package com.ixrovia.control;

import android.content.DialogInterface;

import com.ixrovia.filetransfer.FileReceiver;

final class RemoteCancelListener implements DialogInterface.OnClickListener {

	final RemoteFileExplorer explorer;
	RemoteCancelListener(RemoteFileExplorer explorer) {
		this.explorer = explorer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		explorer.progressDialog.dismiss();
		explorer.progressDialog = null;
		FileReceiver.getInstance().failReceive();
	}

}
