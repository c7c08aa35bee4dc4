/*
 * Receives one file at a time over a CommandSender. requestFile asks the peer to push a file. The
 * peer's PushPrepare opens the target and is answered with Exist, Need or Busy. Each PushFileData
 * chunk is appended only if its offset equals the bytes already written. writeData, resetReceive
 * and failReceive share the output stream under syncLock. ReceiveTimeoutTask counts down
 * timeoutRemaining, which every step refills to 15 seconds, and resets the transfer if the count
 * runs out while receiving is still true. Progress reaches the listener as (error, percent).
 */
package com.ixrovia.filetransfer;

import android.os.Environment;
import android.util.Log;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.DataListener;
import app.TalviVo.main.ParamParser;

import com.ixrovia.Util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileReceiver {
	private String currentFileName;
	private File currentFile;
	private int totalSize;
	private int receivedBytes;

	private FileOutputStream outputStream;
	/**
	 * Monitor guarding outputStream, currentFile and receivedBytes across writeData, resetReceive
	 * and failReceive.
	 */
	private final String syncLock = "FileOutputStreamFlag";
	private String storageRoot;
	private CommandSender channel;
	private DataListener dataListener = new ReceiveDataListener(this);

	/**
	 * Created lazily by the first getInstance call.
	 */
	private static FileReceiver instance = null;
	private ProgressListener progressListener;
	/**
	 * Package-private because ReceiveTimeoutTask reads and clears these directly; timeoutRemaining
	 * is in milliseconds.
	 */
	boolean receiving = false;
	int timeoutRemaining;
	private Runnable timeoutTask = new ReceiveTimeoutTask(this);

	private FileReceiver() {
		storageRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}

	/**
	 * Returns size when the chunk was written. It returns 0 when no stream is open, when
	 * fileOffset differs from receivedBytes (a stale or out-of-order chunk), or on an IOException.
	 * handleCommand compares the result with the expected size.
	 */
	private int writeData(byte[] data, int offset, int size,
			int fileOffset) {
		int writtenSize;
		synchronized (this.syncLock) {
			writtenSize = 0;
			if (this.outputStream != null
					&& this.receivedBytes == fileOffset) {
				try {
					this.outputStream.write(data, offset, size);
					this.receivedBytes += size;
					// large files divide first to keep the int from overflowing
					int percent = this.totalSize > 1000000 ? this.receivedBytes
							/ (this.totalSize / 100)
							: this.receivedBytes * 100 / this.totalSize;
					this.notifyProgress(0, percent);
					this.startTimeout();
					// On the last byte the stream is closed and currentFile cleared, so a later
					// resetReceive cannot delete the finished file. Clearing receiving lets the
					// timeout thread exit without reporting an error.
					if (this.receivedBytes == this.totalSize) {
						synchronized (this.syncLock) {
							this.outputStream.close();
							this.outputStream = null;
							this.currentFile = null;
						}
						sendResponse("Finish");
						Log.v("LRFileReceiver", "Finish");
						this.receiving = false;
						this.timeoutRemaining = 0;
					}
					writtenSize = size;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return writtenSize;
	}

	private void sendResponse(String action) {
		Log.v("LRFileReceiver","sendResponse " + action);
		final String xml = "<DHCC_SIMPLE>" + "<LRCMDType>" + "PushFileResponse"
				+ "</LRCMDType>" + "<LRCMDAction>" + action + "</LRCMDAction>"
				+ "</DHCC_SIMPLE>";
		channel.send(xml);
	}

	/**
	 * Relative paths are joined under external storage, and absolute paths are used as given.
	 * Returns false only when an exception is thrown, including the outside-storage check, and
	 * handleCommand then answers Busy.
	 */
	private boolean startReceive(String fileName, int fileSize,
			String filePath, boolean isRelative) {
		boolean isStarted = true;
		String path = PathUtil.join(filePath, fileName);
		if(isRelative){
			this.currentFile = new File(PathUtil.join(this.storageRoot, path));
		}else{
			this.currentFile = new File(path);
		}
		try {
			// A name or folder that leads out of the phone's storage is refused.
			if (!this.currentFile.getCanonicalPath().startsWith(
					new File(this.storageRoot).getCanonicalPath() + File.separator)) {
				throw new IOException("Outside the storage folder: " + path);
			}
			// A file of the same size already on disk counts as received: the answer is Exist,
			// progress is set to 100, and no stream is opened.
			if (this.currentFile.exists()) {
				FileInputStream fis = new FileInputStream(this.currentFile);
				int existSize = fis.available();
				fis.close();
				if (existSize == fileSize) {
					this.sendResponse("Exist");
					this.receiving = false;
					this.notifyProgress(0, 100);
					return isStarted;
				}
			}
			// Otherwise the file is created or overwritten from the start. currentFileName is set
			// so later PushFileData chunks can be matched to it.
			this.outputStream = new FileOutputStream(this.currentFile);
			this.currentFileName = fileName;
			this.totalSize = fileSize;
			this.receivedBytes = 0;
			this.sendResponse("Need");
			this.startTimeout();
		} catch (Exception e) {
			e.printStackTrace();
			isStarted = false;
		}
		return isStarted;
	}

	public static FileReceiver getInstance() {
		if (instance == null) {
			instance = new FileReceiver();
		}
		return instance;
	}

	/**
	 * Refills the countdown to 15000 ms. A thread is started only when none is marked as running,
	 * so later calls extend the running countdown instead of adding threads.
	 */
	private void startTimeout() {
		this.timeoutRemaining = 15000;
		if (!this.receiving) {
			this.receiving = true;
			new Thread(this.timeoutTask).start();
		}
	}

	/**
	 * Closes and deletes a partial file without telling the peer. Clearing currentFileName makes
	 * handleCommand drop any chunks that are still in flight.
	 */
	public final void resetReceive() {
		synchronized (this.syncLock) {
			this.currentFileName = null;
			if (this.outputStream != null) {
				try {
					this.outputStream.close();
					this.currentFile.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.outputStream = null;
				this.currentFile = null;
			}
		}
	}

	/**
	 * Error is 0 for normal progress; ReceiveTimeoutTask passes -1 when a transfer times out.
	 */
	final void notifyProgress(int error, int percent) {
		Log.v("LRFileReceiver", "size = 0 percent = " + percent);
		if (this.progressListener != null) {
			this.progressListener.onProgress(error, percent);
		}
	}

	/**
	 * The listener is registered for PushFile messages and the timeout starts before the request
	 * goes out, so no reply within 15 s resets the receiver. Source and destination are both sent
	 * as relative paths.
	 */
	public final void requestFile(CommandSender connection, String filePath,
			String desDir, ProgressListener listener) {
		this.channel = connection;
		this.channel.addListener("PushFile", this.dataListener);
		this.progressListener = listener;
		this.startTimeout();
		String param = "<FilePath>" + filePath + "</FilePath>";
		param += "<SrcFilePathType>Relatively</SrcFilePathType>";
		param += "<DesFilePath>" + desDir + "</DesFilePath>";
		param += "<DesFilePathType>Relatively</DesFilePathType>";
		String xml = Command.buildMessage("PullFile", "PullFileToClient",
				param, 0);
		this.channel.send(xml);
	}

	/**
	 * Always returns true. A message that lacks FilePath or FilePathType is ignored entirely.
	 */
	public final boolean handleCommand(Command cmd) {
		String path = ParamParser.getValue(cmd.getContent(), "FilePath");
		String type = ParamParser.getValue(cmd.getContent(), "FilePathType");
		if (path != null && type != null) {
			final boolean isRelative = type.equals("Relatively");
			if (cmd.getAction().equals("PushPrepare")) {
				String fileName = ParamParser.getValue(cmd.getContent(),
						"FileName");
				if (fileName != null) {
					String fileSizeStr = ParamParser.getValue(cmd.getContent(),
							"FileSize");
					try {
						// A missing or non-numeric FileSize throws NumberFormatException. It is
						// caught and printed, and no response is sent.
						if (!this.startReceive(fileName,
								Integer.parseInt(fileSizeStr), path, isRelative)) {
							this.sendResponse("Busy");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (cmd.getAction().equals("PushFileData")) {
				String fileName = ParamParser.getValue(cmd.getContent(),
						"FileName");
				if (fileName != null && this.currentFileName != null) {
					if (fileName.equals(this.currentFileName)) {
						String dataOffsetStr = ParamParser.getValue(
								cmd.getContent(), "DataOffset");
						String dataSizeStr = ParamParser.getValue(
								cmd.getContent(), "DataSize");
						try {
							int dataOffset = Integer.parseInt(dataOffsetStr);
							int dataSize = Integer.parseInt(dataSizeStr);
							// The chunk is written only when the declared DataSize equals the
							// payload length. Failed is sent when writeData returns anything else,
							// for example 0 for an offset mismatch.
							if (dataSize == cmd.getDataSize()
									&& this.writeData(cmd.getData(),
											cmd.getDataOffset(),
											cmd.getDataSize(), dataOffset) != dataSize) {
								this.sendResponse("Failed");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Works like resetReceive but sends Failed to the peer first, and it leaves currentFileName
	 * set.
	 */
	public final void failReceive() {
		synchronized (this.syncLock) {
			if (this.outputStream != null) {
				try {
					sendResponse("Failed");
					this.outputStream.close();
					this.currentFile.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.outputStream = null;
				this.currentFile = null;
			}
		}
	}
}
