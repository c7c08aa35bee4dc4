package com.ixrovia.control;

import android.os.Message;

import com.ixrovia.filetransfer.ProgressListener;

/**
 * Hands download progress to the UI thread as what 1, arg1 error, arg2 percent.
 */
final class RemoteTransferCallback implements ProgressListener {
	final RemoteFileExplorer explorer;

	RemoteTransferCallback(RemoteFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onProgress(int error, int percent) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = error;
		msg.arg2 = percent;
		msg.obj = explorer;
		RemoteFileExplorer.messageHandler.sendMessage(msg);
	}
}
