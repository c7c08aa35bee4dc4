/*
 * ListView base for file browsing that keeps its rows in the items list of FileItem objects and
 * shows them through a FileAdapter built on this view. The list is filled in one of two ways.
 * reload scans currentPath on the local file system. buildItems takes name lists from elsewhere
 * and leaves the adapter notification to the caller. Subclasses override navigateTo,
 * getCurrentPath and reload to change what a path means, and navigateUp works through those
 * overrides.
 */
package com.ixrovia.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class FileExplorerView extends ListView {
	protected ArrayList items;
	private FileAdapter adapter;
	private String currentPath;
	/**
	 * Joins two segments with exactly one separator between them when each side has at most one:
	 * "/a/" + "/b", "/a/" + "b", "/a" + "/b" and "/a" + "b" all give "/a/b".
	 */
	public static String joinPath(String fst, String snd) {
		if (fst.endsWith(File.separator)) {
			if (snd.startsWith(File.separator)) {
				return fst + snd.substring(1);
			}
			
			return fst + snd;
		}
		if (snd.startsWith(File.separator)) {
			return fst + snd;
		}
		return fst + File.separator + snd;
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		setCacheColorHint(Color.TRANSPARENT);
		adapter = new FileAdapter(this, getContext());
		setAdapter(adapter);
	}

	public FileExplorerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAdapter();
	}

	public FileExplorerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAdapter();
	}

	public FileExplorerView(Context context) {
		super(context);
		this.initAdapter();
	}
	
	public final FileItem getItem(int position) {
		if (items == null) {
			return null;
		}
		// Returns null only when no list has been built; a position outside the current list
		// throws.
		return (FileItem) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public final String getItemPath(int position) {
		if (items == null) return null;
		return ((FileItem) items.get(position)).path;
	}
	
	//视图重载
	public void reload() {
		// listFiles gives null when the path is not a readable directory, and that case leaves an
		// empty list.
		File[] list = new File(currentPath).listFiles();
		ArrayList entries = new ArrayList();
		if (list != null) {
			// Two passes put every directory ahead of every file, and each group keeps listFiles
			// order.
			for (int i = 0; i < list.length; i++) {
				if (list[i].isDirectory()) {
					entries.add(new FileItem(this, list[i].getName(), list[i].getPath(), list[i].isDirectory()));
				}
			}
			for (int i = 0; i < list.length; i++) {
				if (!list[i].isDirectory()) {
					entries.add(new FileItem(this, list[i].getName(), list[i].getPath(), list[i].isDirectory()));
				}
			}
		}
		// The list is replaced rather than edited, so a list obtained earlier from getItems no
		// longer follows the view.
		items = entries;
		adapter.notifyDataSetChanged();
	}
	
	public final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	//这里导航，是本地目录的导航
	public void navigateTo(String path, boolean refresh) {
		currentPath = path;
		if (refresh) {
			reload();
		}
	}

	public String getCurrentPath() {
		return currentPath; //当前路径
	}

	/**
	 * Opens the parent folder; false at the root. Keeps the parent's trailing separator: "/a/b" and
	 * "/a/b/" give "/a/", "/C:/" gives "/".
	 */
	public final boolean navigateUp() {
		String path = getCurrentPath();
		if (path == null || path.length() <= 1) {
			return false;
		}
		// Uses getCurrentPath and navigateTo, so in a subclass it climbs that subclass's own path.
		// The search starts at length - 2 to skip a trailing separator: "/a" gives lastIndexOf 0
		// and therefore "/".
		navigateTo(path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1), true);
		return true;
	}
	
	public final ArrayList getItems() {
		// Returns the live list, so a caller that changes it changes the rows the adapter shows.
		return this.items;
	}
	
	//第一步加入文件夹
	public final ArrayList buildItems(ArrayList fileNames, ArrayList folderNames) {
		ArrayList list = new ArrayList();
		if (folderNames != null) {
			for (int i = 0; i < folderNames.size(); i++) {
				// Folder names have backslashes turned into forward slashes; file names are kept
				// as given.
				String it = ((String) folderNames.get(i)).replace('\\', '/');
				list.add(new FileItem(this, it, null, true));
			}
		}
		//第二步加入文件
		if (fileNames != null) {
			for (int i = 0; i < fileNames.size(); i++) {
				list.add(new FileItem(this, (String) fileNames.get(i), null, false));
			}
		}
		// No adapter notification happens here; the rows update only when refreshAdapter or reload
		// runs.
		items = list;
		return list;
	}
}
