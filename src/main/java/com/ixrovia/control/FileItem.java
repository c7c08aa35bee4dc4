package com.ixrovia.control;

/**
 * One row of a FileExplorerView. path is the absolute file path for local rows, null for remote
 * rows and the merged directory for rows that RemoteFileExplorerExt merged in.
 */
public class FileItem {
	final FileExplorerView owner;
	public String name;
	public String path;
	public boolean isDirectory;

	FileItem(FileExplorerView owner, String name, String path, boolean isDirectory) {
		this.owner = owner;
		this.name = name;
		this.path = path;
		this.isDirectory = isDirectory;
	}
}
