/*
 * Carries out the action chosen from the remote file menu: index 0 opens the file on the remote
 * side, 1 deletes it and 2 downloads it. The file path is rebuilt at click time from the
 * explorer's current path and selectedItem, with the leading separator before a drive letter
 * dropped.
 */
package com.ixrovia.control;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.ixrovia.filetransfer.Command;
import com.ixrovia.filetransfer.FileReceiver;
import com.ixrovia.filetransfer.FileSender;

import app.TalviVo.main.R;

final class RemoteMenuClickListener implements DialogInterface.OnClickListener {

	final RemoteItemClickListener parent;
	RemoteMenuClickListener(RemoteItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// For example, current path "/C:/docs" and name "a.txt" give "/C:/docs/a.txt", which is
		// sent as "C:/docs/a.txt".
		String filePath = FileExplorerView.joinPath(parent.explorer.getCurrentPath(), parent.explorer.selectedItem.name);
		if (filePath.length() > 2 && ':' == filePath.charAt(2)) {
			filePath = filePath.substring(1);
		}
		if (which == 0) {
			// The connection is passed as it is, even when none has been set.
			FileSender.openRemoteFile(parent.explorer.connection, filePath);
		}
		else if (1 == which) {
			if (parent.explorer.connection != null) {
				String deleteRequest = Command.buildMessage("DeleteFile", "RelativelyPath",
					"<FileName>" + filePath + "</FileName>", 0);
				// The list callback is registered again, so a FileList reply that follows the
				// delete rebuilds the rows.
				parent.explorer.connection.registerCallback("FileList", parent.explorer.fileListCallback);
				parent.explorer.connection.send(deleteRequest);
				// The item is removed locally and the list redrawn without waiting for a reply.
				parent.explorer.getItems().remove(parent.explorer.selectedItem);	
				Message msg = new Message();
				msg.what = 0;
				msg.obj = parent.explorer;
				// Posting through the handler refreshes the adapter on its looper, in the same way
				// a listing reply does.
				RemoteFileExplorer.messageHandler.sendMessage(msg);
			}
		}
		else if (2 == which) {
			// Downloads need savePathProvider to supply the save path, and a connection. Without them
			// nothing happens.
			if (parent.explorer.savePathProvider != null && parent.explorer.connection != null) {
				parent.explorer.progressDialog = new ProgressDialog(parent.explorer.getContext());
				parent.explorer.progressDialog.setTitle(R.string.file_transfer_title);
				parent.explorer.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				parent.explorer.progressDialog.setMax(100);
				parent.explorer.progressDialog.setCancelable(false);
				parent.explorer.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					parent.explorer.getContext().getText(R.string.file_cancel), new RemoteCancelListener(parent.explorer));
				// The dialog is shown before the request starts, so its cancel button is available
				// at once; progress is reported to transferCallback.
				parent.explorer.progressDialog.show();
				FileReceiver.getInstance().requestFile(parent.explorer.connection, filePath,
					parent.explorer.savePathProvider.getSavePath(), parent.explorer.transferCallback);
			}
		}
	}

}
