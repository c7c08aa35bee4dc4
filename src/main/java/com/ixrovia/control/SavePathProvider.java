package com.ixrovia.control;

/**
 * Gives the folder, relative to the phone's external storage, that downloads are saved into.
 */
public interface SavePathProvider {
	String getSavePath();
}
