/*
 * Turns each incoming PushFile message into a Command and passes it to FileReceiver.handleCommand.
 * The first argument becomes the action, which handleCommand matches against PushPrepare and
 * PushFileData.
 */
package com.ixrovia.filetransfer;

import app.TalviVo.main.DataListener;

final class ReceiveDataListener implements DataListener{
	final FileReceiver receiver;
	
	ReceiveDataListener(FileReceiver fileReceiver) {
		this.receiver = fileReceiver;
	}

	@Override
	public final void onReceive(String type, String content, byte[] data, int size) {
    	Command cmd = new Command();
    	cmd.setAction(type);
    	cmd.setContent(content);
    	cmd.setData(data, size);
    	this.receiver.handleCommand(cmd);
	}
}
