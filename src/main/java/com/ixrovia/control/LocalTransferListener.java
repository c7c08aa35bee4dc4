package com.ixrovia.control;

import android.os.Message;

import com.ixrovia.filetransfer.ProgressListener;

/**
 * Hands upload progress to the UI thread: what is the percent, or -1 on any error.
 */
final class LocalTransferListener implements ProgressListener {
	final LocalFileExplorer explorer;

	LocalTransferListener(LocalFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onProgress(int error, int percent) {
		Message msg = new Message();
		msg.what = error == 0 ? percent : -1;
		msg.obj = explorer;
		LocalFileExplorer.progressHandler.sendMessage(msg);
	}
}
