package com.ixrovia.control;

/**
 * Told the remote folder that was just opened.
 */
public interface FolderOpenListener {
	void onFolderOpened(String path);
}
