/*
 * Passes each message whose obj is a RemoteFileExplorerExt to that explorer's handleMessage. Other
 * messages are ignored.
 */
package com.ixrovia.control;

import android.os.Handler;
import android.os.Message;

final class ExtMessageHandler extends Handler {
	ExtMessageHandler() {
		super();
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj instanceof RemoteFileExplorerExt) {
			((RemoteFileExplorerExt) msg.obj).handleMessage(msg);
		}
	}
}
