package com.ixrovia.control;

/**
 * Told the local folder that was just opened.
 */
public interface PathListener {
	void onPathChanged(String path);
}
