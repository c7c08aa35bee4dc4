/*
 * Pushes one local file at a time to the peer. pushFile opens the file and sends PushPrepare,
 * SendResponseListener reacts to the peer's answer, and on Need, SendDataTask streams the chunks
 * on its own thread. The fields are package-private because SendDataTask, SendResponseListener and
 * SendTimeoutTask read and change them directly. pushing marks an active transfer, dataRunning the
 * chunk thread, and timerRunning the countdown thread.
 */
package com.ixrovia.filetransfer;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.DataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileSender {
	/**
	 * Milliseconds left before SendTimeoutTask cancels the push.
	 */
	int timeoutRemaining;
	boolean pushing = false;
	FileInputStream inputStream;
	int totalBytes;
	int remainingBytes;
	File file;
	CommandSender channel;
	ProgressListener progressListener;
	boolean openAfterSend;
	/**
	 * Destination path tags repeated in the PushPrepare header and in every chunk header.
	 */
	String pathXml;
	String remotePath;

	private static FileSender instance = null;
	private DataListener responseListener = new SendResponseListener(this);
	boolean dataRunning = false;
	Runnable dataTask = new SendDataTask(this);
	boolean timerRunning = false;
	private Runnable timeoutTask = new SendTimeoutTask(this);

	private FileSender() {
	}

	public static FileSender getInstance() {
		if (instance == null) {
			instance = new FileSender();
		}
		return instance;
	}

	public static void openRemoteFile(CommandSender connection, String fileName) {
		String param = "<FileName>" + fileName + "</FileName>";
		String xml = Command.buildMessage("OpenFile", "RelativelyPath", param, 0);
		connection.send(xml);
	}

	/**
	 * Refills the countdown to 15000 ms and starts a timeout thread only when none is marked
	 * running.
	 */
	final void startTimeout() {
		this.timeoutRemaining = 15000;
		if (!this.timerRunning) {
			this.timerRunning = true;
			new Thread(this.timeoutTask).start();
		}
	}

	public final void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	/**
	 * Returns false when a push is already active, when the file does not exist, or when it cannot
	 * be opened. The size sent in PushPrepare is taken from available() on the opened stream.
	 */
	public final boolean pushFile(CommandSender connection, String srcPath,
			String desDir) {
		boolean ready = false;
		if (this.pushing)	return ready;
		File candidate = new File(srcPath);
		if (!candidate.exists()) {
			return ready;
		}
		try {
			this.inputStream = new FileInputStream(candidate);
			this.totalBytes = this.inputStream.available();
		} catch (Exception e) {
			e.printStackTrace();
			return ready;
		}
		// Reset on every push, so opening the file remotely after sending happens only if
		// something sets it later.
		this.openAfterSend = false;
		this.file = candidate;
		this.pushing = true;
		this.channel = connection;
		this.remotePath = desDir;
		this.pathXml = "<FilePath>"+desDir+"</FilePath>";
		this.pathXml += "<FilePathType>Relatively</FilePathType>";
		String param = "<FileName>" + this.file.getName() + "</FileName><FileSize>"
				+ this.totalBytes + "</FileSize>" + this.pathXml;
		String xml = Command.buildMessage("PushFile", "PushPrepare", param, 0);
		this.channel.addListener("PushFileResponse", this.responseListener);
		this.channel.send(xml);
		this.startTimeout();
		ready = true;
		return ready;
	}

	/**
	 * Clearing timerRunning makes a running SendTimeoutTask stop at its next check. While the
	 * chunk thread runs, the stream is left for SendDataTask to close once it sees pushing is
	 * false. Otherwise it is closed here and PushFileCancel is sent.
	 */
	public final void cancelPush() {
		if (this.pushing) {
			this.pushing = false;
			this.channel.removeListener("PushFileResponse");
			this.timerRunning = false;
			this.timeoutRemaining = 0;
			if (!this.dataRunning && this.inputStream != null) {
				try {
					this.inputStream.close();
					this.inputStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
				String param = "<FileName>" + this.file.getName() + "</FileName>";
				String xml = Command.buildMessage("PushFile", "PushFileCancel", param, 0);
				this.channel.send(xml);
			}
		}
	}
}
