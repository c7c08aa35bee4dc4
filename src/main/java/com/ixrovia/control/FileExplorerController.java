package com.ixrovia.control;

import android.content.Context;
import android.view.KeyEvent;

import app.TalviVo.main.CommandSender;

/**
 * Joins the phone and PC explorers: uploads go to the PC folder in view, downloads to the phone
 * folder in view, Back goes up one folder in the tab in front, and the path bar follows both.
 */
public class FileExplorerController implements PathProvider, SavePathProvider, PathListener, FolderOpenListener {
	final Context context;
	final LocalFileExplorer localExplorer;
	final RemoteFileExplorer remoteExplorer;
	private TabBar tabBar;
	private int currentTab = 0;

	public FileExplorerController(Context context, LocalFileExplorer localExplorer,
			RemoteFileExplorer remoteExplorer) {
		this.context = context;
		this.localExplorer = localExplorer;
		this.remoteExplorer = remoteExplorer;
		localExplorer.setPathProvider(this);
		localExplorer.setPathListener(this);
		remoteExplorer.setSavePathProvider(this);
		remoteExplorer.setFolderOpenListener(this);
	}

	public final void setTabBar(TabBar tabBar) {
		this.tabBar = tabBar;
	}

	public final void setConnection(CommandSender connection) {
		localExplorer.setConnection(connection);
		remoteExplorer.setConnection(connection);
	}

	/**
	 * Lists both explorers' current folders again.
	 */
	public final void init() {
		localExplorer.reload();
		remoteExplorer.reload();
		showPath();
	}

	public final void selectTab(int tab) {
		currentTab = tab;
		showPath();
	}

	/**
	 * Back goes up one folder in the tab in front; at its root the key is not handled.
	 */
	public final boolean handleKey(int keyCode) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		FileExplorerView explorer = currentTab == 0 ? localExplorer : remoteExplorer;
		if (!explorer.navigateUp()) {
			return false;
		}
		showPath();
		return true;
	}

	private void showPath() {
		if (tabBar != null) {
			tabBar.setPath(currentTab == 0 ? localExplorer.getCurrentPath() : remoteExplorer.getCurrentPath());
		}
	}

	@Override
	public final String getPath() {
		return remoteExplorer.getCurrentPath();
	}

	@Override
	public final String getSavePath() {
		return localExplorer.getCurrentPath();
	}

	@Override
	public final void onPathChanged(String path) {
		showPath();
	}

	@Override
	public final void onFolderOpened(String path) {
		showPath();
	}
}
