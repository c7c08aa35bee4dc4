package com.ixrovia.control;

/**
 * Takes the place of the file menu: gets the picked file's name and its full remote path.
 */
public interface SelectListener {
	void onFileSelected(String name, String path);
}
