package com.ixrovia.control;

import android.os.Handler;
import android.os.Message;

final class LocalMessageHandler extends Handler {
	LocalMessageHandler() {
		super();
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only messages that carry a LocalFileExplorer are forwarded.
		if (msg.obj instanceof LocalFileExplorer) {
			((LocalFileExplorer) msg.obj).handleMessage(msg);
		}
	}
}
