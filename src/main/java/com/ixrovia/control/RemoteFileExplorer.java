/*
 * Browses folders on the connected machine. reload sends a FileListReq for remotePath and
 * registers RemoteFileListCallback for the FileList reply. That callback builds the items and
 * posts a what-0 message to the static messageHandler, which brings handleMessage back here to
 * report the end of loading and refresh the adapter. Downloads started from the item menu report
 * through what-1 messages, which drive progressDialog and a closing toast.
 */
package com.ixrovia.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Toast;

import app.TalviVo.main.CommandCallback;
import app.TalviVo.main.CommandSender;
import app.TalviVo.main.R;

public class RemoteFileExplorer extends FileExplorerView {
	private String rootPath;
	private String remotePath;
	SelectListener selectListener;
	FolderOpenListener folderOpenListener;
	private FileManagerListener refreshListener;
	public SavePathProvider savePathProvider;
	private AdapterView.OnItemClickListener itemClickListener = new RemoteItemClickListener(this);
	CommandCallback fileListCallback = new RemoteFileListCallback(this);
	com.ixrovia.filetransfer.ProgressListener transferCallback = new RemoteTransferCallback(this);
	/**
	 * 当前选中的项
	 */
	FileItem selectedItem;
	/**
	 * Labels for the file menu, whose indices RemoteMenuClickListener reads as 0 open, 1 delete
	 * and 2 download.
	 */
	CharSequence[] menuItems;
	CommandSender connection;
	ProgressDialog progressDialog;
	/**
	 * Static and shared by every instance; each message names its target explorer in obj.
	 */
	static Handler messageHandler = new RemoteMessageHandler();

	public RemoteFileExplorer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	public RemoteFileExplorer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public RemoteFileExplorer(Context context) {
		super(context);
		this.initView();
	}

	private void initView() {
		rootPath = "/";
		navigateTo(rootPath, false);
		setOnItemClickListener(itemClickListener);
		menuItems = new CharSequence[3];
		menuItems[0] = getContext().getText(R.string.file_menu_open_pc);
		menuItems[1] = getContext().getText(R.string.file_menu_delete);
		menuItems[2] = getContext().getText(R.string.file_menu_download);
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public final void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public final void setFolderOpenListener(FolderOpenListener folderOpenListener) {
		this.folderOpenListener = folderOpenListener;
	}

	public final void setSavePathProvider(SavePathProvider savePathProvider) {
		this.savePathProvider = savePathProvider;
	}

	public final void setRefreshListener(FileManagerListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public final void setConnection(CommandSender connection) {
		this.connection = connection;
	}

	@Override
	public final String getCurrentPath() {
		return remotePath;
	}

	@Override
	public final void navigateTo(String relativePath, boolean refresh) {
		// Stored as given; the drive-letter adjustment is left to reload.
		remotePath = relativePath;
		if (refresh) { //如果需要刷新
			reload();
		}
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				if (refreshListener != null) {
					refreshListener.onLoadFinish();
				}
				refreshAdapter();
			}
			break;
			case 1: {
				// An arg1 of 0 means arg2 carries progress; any other arg1 means the transfer
				// failed.
				if (0 == msg.arg1) {
					int pv = msg.arg2;
					if (progressDialog != null) {
						progressDialog.setProgress(pv);
						if (100 == pv) {
							dismissProgress();
						}
					}
					// The finished toast appears at 100 even when the dialog was already
					// cancelled.
					if (100 == msg.arg2) {
						Toast.makeText(getContext(), R.string.file_transfer_done, Toast.LENGTH_SHORT).show();
					}
				}
				else {
					dismissProgress();
					Toast.makeText(getContext(), R.string.file_transfer_failed, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Reports that loading has started, without sending a request.
	 */
	public final void notifyRefreshStart() {
		if (refreshListener != null) {
			refreshListener.onLoadStart();
		}
	}

	@Override
	public final void reload() {
		if (refreshListener != null) {
			// Without a connection, only the start is reported and no reply will lead to
			// onLoadFinish.
			refreshListener.onLoadStart();
		}
		if (connection != null) {
			String rp = remotePath;
			// "/C:/x" becomes "C:/x"; a path without a drive letter in that position, such as "/",
			// is sent unchanged.
			if (rp.length() > 2 && ':' == rp.charAt(2)) {
				rp = rp.substring(1);
			}
			String fileListRequest = com.ixrovia.filetransfer.Command.buildMessage("FileListReq", "RelativelyPath",
				"<FilePath>" + rp + "</FilePath>", 0);
			// Registered before the request goes out, so it is already in place for any reply.
			connection.registerCallback("FileList", fileListCallback);
			connection.send(fileListRequest);
		}
	}
	// end of class
}
