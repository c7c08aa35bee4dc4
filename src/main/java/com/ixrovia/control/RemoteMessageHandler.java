/*
 * Forwards each message whose obj is a RemoteFileExplorer to that explorer's handleMessage on this
 * handler's thread; any other message gets only Handler's default handling.
 */
package com.ixrovia.control;

import android.os.Handler;
import android.os.Message;

final class RemoteMessageHandler extends Handler {
	RemoteMessageHandler() {
		super();
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj instanceof RemoteFileExplorer) {
			((RemoteFileExplorer) msg.obj).handleMessage(msg);
		}
	}
	// end of class
}
