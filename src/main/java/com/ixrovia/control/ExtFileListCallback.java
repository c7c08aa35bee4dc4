package com.ixrovia.control;

import android.os.Message;

import app.TalviVo.main.CommandCallback;
import app.TalviVo.main.ParamParser;

import java.util.ArrayList;

/**
 * The first reply after a reload builds the list; the reply for pendingPath is merged into it.
 */
final class ExtFileListCallback implements CommandCallback {
	final RemoteFileExplorerExt explorer;

	ExtFileListCallback(RemoteFileExplorerExt explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onReceive(String key, String value, byte[] data, int size) {
		ArrayList files = ParamParser.getValues(value, "FileName");
		ArrayList folders = ParamParser.getValues(value, "FolderName");
		if (explorer.getItems() == null) {
			explorer.buildItems(files, folders);
		}
		else {
			explorer.mergeItems(files, folders);
		}
		Message msg = new Message();
		msg.what = 0;
		msg.obj = explorer;
		RemoteFileExplorerExt.messageHandler.sendMessage(msg);
	}
}
