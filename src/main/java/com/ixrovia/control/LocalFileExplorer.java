/*
 * Browses the phone's external storage and uploads a chosen file through the shared FileSender.
 * Paths given to navigateTo and returned by getCurrentPath are relative to the storage root, while
 * the base class lists externalRoot + relativePath. pushSelectedFile starts a transfer of the row
 * at selectedIndex and shows a progress dialog. handleMessage then turns progress values into
 * dialog updates and a final toast.
 */
package com.ixrovia.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixrovia.filetransfer.FileSender;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.R;

import java.io.File;

public class LocalFileExplorer extends FileExplorerView {
	private String externalRoot;
	private String relativePath;
	/**
	 * Index-aligned with menuListeners: 0 is send, 1 is delete and 2 is open on phone.
	 */
	CharSequence[] menuItems;
	View.OnClickListener[] menuListeners;
	ProgressDialog progressDialog;
	int selectedIndex;
	public PathProvider pathProvider;
	PathListener pathListener;
	CommandSender connection;
	Context appContext;

	/**
	 * Static, so one handler serves every instance.
	 */
	static Handler progressHandler = new LocalMessageHandler();

	private View.OnClickListener sendMenuListener = new LocalSendListener(this);
	private View.OnClickListener deleteMenuListener = new LocalDeleteListener(this);
	private View.OnClickListener openMenuListener = new LocalOpenListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new LocalItemClickListener(this);
	com.ixrovia.filetransfer.ProgressListener transferListener = new LocalTransferListener(this);

	public LocalFileExplorer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public LocalFileExplorer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public LocalFileExplorer(Context context) {
		super(context);
		this.init();
	}

	static void notifyPathChanged(LocalFileExplorer explorer, String path) {
		if (explorer.pathListener != null) {
			explorer.pathListener.onPathChanged(path);
		}
	}

	//发送选中的文件，成功开始后显示进度对话框
	static void pushSelectedFile(LocalFileExplorer explorer) {
		// Needs connection to have been set through setConnection; nothing is sent while its
		// status is 0.
		if (explorer.connection.getStatus() != 0) {
			String targetPath = null;
			if (explorer.pathProvider != null) {
				targetPath = explorer.pathProvider.getPath();
				// A leading separator before a drive letter is dropped: "/C:/docs" becomes
				// "C:/docs".
				if (targetPath.length() > 2 && ':' == targetPath.charAt(2)) {
					targetPath = targetPath.substring(1);
				}
			}
			// The source is the FileItem's own path, which reload filled with the absolute local
			// path.
			if (targetPath != null && FileSender.getInstance().pushFile(explorer.connection,
					explorer.getItemPath(explorer.selectedIndex), targetPath)) {
				// The progress listener and dialog are set up only after pushFile reports that it
				// started. With no target path, or a refused push, nothing is shown.
				FileSender.getInstance().setProgressListener(explorer.transferListener);
				explorer.progressDialog = new ProgressDialog(explorer.appContext);
				explorer.progressDialog.setTitle(R.string.file_transfer_title);
				explorer.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				explorer.progressDialog.setMax(100);
				// Back cannot close the dialog; only the cancel button or a final value in
				// handleMessage does.
				explorer.progressDialog.setCancelable(false);
				explorer.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					explorer.getContext().getText(R.string.file_cancel), new LocalCancelListener(explorer));
				explorer.progressDialog.show();
			}
		}
	}

	private void init() {
		externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The trailing separator is removed so that appending a relative path that starts with one
		// gives a single separator: "/storage/x/" + "/a" becomes "/storage/x/a".
		if (externalRoot.endsWith(File.separator)) {
			externalRoot = externalRoot.substring(0, externalRoot.length() - 1);
		}
		// Starts at the storage root without scanning; the first scan happens on a later
		// navigateTo with refresh.
		navigateTo(File.separator, false);
		appContext = getContext();
		menuItems = new CharSequence[3];
		menuItems[0] = appContext.getText(R.string.file_menu_send);
		menuItems[1] = appContext.getText(R.string.file_menu_delete);
		menuItems[2] = appContext.getText(R.string.file_menu_open_phone);
		menuListeners = new View.OnClickListener[3];
		menuListeners[0] = sendMenuListener;
		menuListeners[1] = deleteMenuListener;
		menuListeners[2] = openMenuListener;
		setOnItemClickListener(itemClickListener);
	}
	
	//*被重载
	@Override
	public final void navigateTo(String path, boolean refresh) {
		relativePath = path;
		// The relative path is kept for getCurrentPath and navigateUp, and the joined path goes to
		// the base class scan.
		super.navigateTo(externalRoot + relativePath, refresh);
	}

	@Override
	public final String getCurrentPath() {
		return relativePath;
	}

	public final void handleMessage(Message msg) {
		// With no dialog, as after a cancel, every message is ignored.
		if (progressDialog != null) {
			// Values 0 to 99 move the bar. Exactly 100 means finished, and anything else, whether
			// negative or above 100, means failed; both end states dismiss the dialog.
			if (msg.what >= 0 && msg.what < 100) {
				progressDialog.setProgress(msg.what);
			}
			else {
				if (100 == msg.what) {
					Toast.makeText(appContext, R.string.file_transfer_done, Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(appContext, R.string.file_transfer_failed, Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	public final void setPathProvider(PathProvider pathProvider) {
		this.pathProvider = pathProvider;
	}

	public final void setPathListener(PathListener pathListener) {
		this.pathListener = pathListener;
	}

	public final void setConnection(CommandSender connection) {
		this.connection = connection;
	}
}
