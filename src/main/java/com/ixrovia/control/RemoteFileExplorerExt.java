/*
 * Remote browser that can show two folders in one list: remotePath and, when set, pendingPath.
 * reload clears the items and sends a FileListReq for each path, with the same callback registered
 * under FileList. mergeItems adds names from a listing to the current list without duplicates,
 * keeps folders ahead of files, and tags the new rows with pendingPath. A what-0 message to the
 * static messageHandler leads to handleMessage, which reports the end of the reload and refreshes
 * the adapter.
 */
package com.ixrovia.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AdapterView;

import app.TalviVo.main.CommandCallback;
import app.TalviVo.main.CommandSender;
import app.TalviVo.main.R;

import java.util.ArrayList;

public class RemoteFileExplorerExt extends FileExplorerView {
	/** 根路径 */
	private String rootPath;
	/** 当前路径 */
	String remotePath;
	/** 附加列出的路径 */
	String pendingPath;
	/** 选中的项 */
	FileItem selectedItem;
	SelectListener selectListener;
	private ReloadListener reloadListener;
	private AdapterView.OnItemClickListener itemClickListener = new ExtItemClickListener(this);
	private CommandCallback fileListCallback = new ExtFileListCallback(this);
	/** 菜单项 */
	private CharSequence[] menuItems;
	/**
	 * Static, so one handler is shared by every instance.
	 */
	static Handler messageHandler = new ExtMessageHandler();
	private CommandSender connection;

	public RemoteFileExplorerExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	public RemoteFileExplorerExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public RemoteFileExplorerExt(Context context) {
		super(context);
		this.initView();
	}

	private void initView() {
		rootPath = "/";
		this.navigateTo(rootPath, false);
		this.setOnItemClickListener(itemClickListener);
		menuItems = new CharSequence[3];
		menuItems[0] = getContext().getText(R.string.file_menu_open_pc);
		menuItems[1] = getContext().getText(R.string.file_menu_delete);
		menuItems[2] = getContext().getText(R.string.file_menu_download);
	}

	public final void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public final void setReloadListener(ReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}

	public final void setConnection(CommandSender connection) {
		this.connection = connection;
	}

	/**
	 * Takes effect on the next reload; it is also the path given to rows added by mergeItems.
	 */
	public final void setPendingPath(String pendingPath) {
		this.pendingPath = pendingPath;
	}

	@Override
	public final String getCurrentPath() {
		return remotePath;
	}

	@Override
	public final void navigateTo(String relativePath, boolean refresh) {
		remotePath = relativePath;
		if (refresh) {
			this.reload();
		}
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// Only what 0 is acted on; every other value is ignored.
			case 0:
				if (reloadListener != null) {
					reloadListener.onReloadFinish();
				}
				this.refreshAdapter();
				break;
			default:
				break;
		}
	}

	public final String getPendingPath() {
		return pendingPath;
	}

	/**
	 * Only signals the start of a reload; no request is sent.
	 */
	public final void refreshItems() {
		if (reloadListener != null) {
			reloadListener.onReloadStart();
		}
	}

	public final void mergeItems(ArrayList fileNames, ArrayList folderNames) {
		// Works on the live items list, so that list must exist before a merge.
		ArrayList list = items;
		int i;
		if (folderNames != null) {  //文件夹（Folder）合并
			for (i = 0; i < folderNames.size(); i++) {
				String it = ((String) folderNames.get(i)).replace('\\', '/');
				int j;
				// The scan stops at the first file, and since folders come before files it covers
				// every folder. Items [dirA, f1] with folder "dirB" insert at index 1, giving
				// [dirA, dirB, f1]; folder "dirA" stops at index 0 and adds nothing.
				for (j = 0; j < list.size(); ++j) {
					//到达第一个文件项，插入到它前面
					if (!((FileItem) list.get(j)).isDirectory) {
						list.add(j, new FileItem(this, it, pendingPath, true));
						break;
					}
					//原先文件夹就有这个文件夹
					if (((FileItem) list.get(j)).name.equals(it)) {
						break;
					}
				}
				// j reaches the size only when the list holds no files and no folder with the same
				// name.
				if (j == list.size()) { //不用插， 直接增加文件夹到末尾
					list.add(new FileItem(this, it, pendingPath, true));
				}
			}
		}
		//文件（File）合并
		if (fileNames != null) {
			for (i = 0; i < fileNames.size(); i++) {
				int j;
				// Each name is compared only with file rows. A name not yet present, such as f2
				// beside [dirA, f1], is appended at the end, and a file with the same name as a
				// folder is still added.
				for (j = 0; j < list.size(); ++j) {
					//已有同名文件，则不再添加
					if (!((FileItem) list.get(j)).isDirectory && ((FileItem) list.get(j)).name.equals(fileNames.get(i))) {
						break;
					}
				}
				if (j == list.size()) {
					list.add(new FileItem(this, (String) fileNames.get(i), pendingPath, false));
				}
			}
		}
	}
	
	@Override
	public final void reload() {
		if (reloadListener != null) {
			reloadListener.onReloadStart();
		}
		if (connection != null) {
			// Cleared first, so getItems and getItem return null until a listing is built.
			items = null;
			String rp = remotePath;
			if (rp.length() > 2 && ':' == rp.charAt(2)) {
				rp = rp.substring(1); //截取函数
			}
			String fileListRequest = com.ixrovia.filetransfer.Command.buildMessage("FileListReq", "RelativelyPath",
				"<FilePath>" + rp + "</FilePath>", 0);
			//命令的信道
			connection.registerCallback("FileList", fileListCallback);
			connection.send(fileListRequest);
			// The second listing is registered again under the same key with the same callback.
			if (pendingPath != null) {
				String pendingRequestPath = pendingPath;
				if (pendingRequestPath.length() > 2 && ':' == pendingRequestPath.charAt(2)) {
					pendingRequestPath = pendingRequestPath.substring(1);
				}
				String pendingListRequest = com.ixrovia.filetransfer.Command.buildMessage("FileListReq", "RelativelyPath",
					"<FilePath>" + pendingRequestPath + "</FilePath>", 0);
				connection.registerCallback("FileList", fileListCallback);
				connection.send(pendingListRequest);
			}
		}
	}
	// end of class
}
