/*
 * Handles the peer's PushFileResponse actions while a push is active and ignores them otherwise.
 * Exist and Finish end the push with progress 100, Failed reports -1, and Busy reports -2, each
 * after cancelPush. Need starts the chunk thread. Unknown actions are ignored.
 */
package com.ixrovia.filetransfer;

import app.TalviVo.main.DataListener;

import com.ixrovia.Util.PathUtil;

final class SendResponseListener implements DataListener {
	final FileSender sender;
	
	SendResponseListener(FileSender fileSender){
		super();
		this.sender = fileSender;
	}

	@Override
	public final void onReceive(String type, String content, byte[] data, int size) {
        if (this.sender.pushing) {
            if (type.equals("Exist")) {
                // No chunk thread has run yet, so cancelPush closes the stream and sends
                // PushFileCancel before success is reported.
                this.sender.cancelPush();
                if (this.sender.progressListener != null) {
                    this.sender.progressListener.onProgress(0, 100);
                }
                if (this.sender.openAfterSend) {
                    FileSender.openRemoteFile(this.sender.channel, PathUtil.join(this.sender.remotePath, this.sender.file.getName()));
                }
            } else if (type.equals("Need")) {
                // Starts a new thread on every Need, running the single shared SendDataTask.
                new Thread(this.sender.dataTask).start();
            } else if (type.equals("Failed")) {
                this.sender.cancelPush();
                if (this.sender.progressListener != null) {
                    this.sender.progressListener.onProgress(-1, 0);
                }
            }
            else if (type.equals("Busy")) {
                this.sender.cancelPush();
                if (this.sender.progressListener != null) {
                    this.sender.progressListener.onProgress(-2, 0);
                }
            }
            else if (type.equals("Finish")) {
                this.sender.cancelPush();
                if (this.sender.progressListener != null) {
                    this.sender.progressListener.onProgress(0, 100);
                }
            }
        }
	}

}
