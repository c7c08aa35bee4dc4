package com.ixrovia.control;

/**
 * Told when a remote listing is requested and when it has arrived.
 */
public interface FileManagerListener {
	void onLoadStart();

	void onLoadFinish();
}
