/*
 * Handles a FileList reply for RemoteFileExplorer. It pulls the FileName and FolderName values out
 * of the reply text and rebuilds the explorer's items on the calling thread. It then posts a
 * what-0 message to the explorer's static handler, so the adapter refresh runs on that handler's
 * looper.
 */
package com.ixrovia.control;

import android.os.Message;

import app.TalviVo.main.CommandCallback;
import app.TalviVo.main.ParamParser;

import java.util.ArrayList;

final class RemoteFileListCallback implements CommandCallback {
	final RemoteFileExplorer explorer;
	RemoteFileListCallback(RemoteFileExplorer explorer) {
		this.explorer = explorer;
	}
	
	@Override
	public final void onReceive(String key, String value, byte[] data, int size) {
		ArrayList files = ParamParser.getValues(value, "FileName");
		ArrayList folders = ParamParser.getValues(value, "FolderName");
		explorer.buildItems(files, folders);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = explorer;
		RemoteFileExplorer.messageHandler.sendMessage(msg);
	}
	
}
