package com.ixrovia.control;

/**
 * Told the remote folder that was just opened.
 */
public interface DeleteListener {
	void onFolderOpened(String path);
}
