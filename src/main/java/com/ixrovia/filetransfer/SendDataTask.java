/*
 * Streams the file to the peer in chunks of at most 10000 bytes. Each chunk is a PushFileData
 * header followed by the raw bytes in one buffer. Progress is reported before each chunk and the
 * sender's timeout is refreshed after each. The loop stops when pushing is cleared, a read fails,
 * or sendData returns a different count. The input stream is then closed and either completion or
 * error -1 is reported.
 */
package com.ixrovia.filetransfer;

import com.ixrovia.Util.PathUtil;

import java.io.IOException;

final class SendDataTask implements Runnable {
	final FileSender sender;

	SendDataTask(FileSender fileSender) {
		super();
		this.sender = fileSender;
	}

	@Override
	public final void run() {
        int dataSize;
        this.sender.dataRunning = true;
        // Holds the text header plus up to 10000 file bytes.
        byte[] buf = new byte[11000];
        String headXml;
        this.sender.remainingBytes = this.sender.totalBytes;
        while (this.sender.pushing && this.sender.remainingBytes > 0) {
            if (this.sender.progressListener != null) {
                int sentBytes = this.sender.totalBytes - this.sender.remainingBytes;
                // For example, with totalBytes 25000 after two chunks, 20000 * 100 / 25000 gives
                // 80.
                int percent = this.sender.totalBytes > 1000000 ? sentBytes / (this.sender.totalBytes / 100) : sentBytes * 100 / this.sender.totalBytes;
                this.sender.progressListener.onProgress(0, percent);
            }
            // For 25000 bytes the chunk sizes are 10000, 10000 and 5000.
            dataSize = this.sender.remainingBytes > 10000 ? 10000 : this.sender.remainingBytes;
            String fileName = this.sender.file.getName();
            // DataOffset is the count of bytes already sent, which FileReceiver.writeData requires
            // to equal its received count.
            headXml = "<FileName>" + fileName + "</FileName><DataOffset>" + (this.sender.totalBytes - this.sender.remainingBytes) + "</DataOffset><DataSize>" + dataSize + "</DataSize>" + this.sender.pathXml;
            headXml = Command.buildMessage("PushFile", "PushFileData", headXml, dataSize);
            // the command header is followed directly by the file chunk in one buffer
            int offset = headXml.getBytes().length;
            System.arraycopy(headXml.getBytes(), 0, buf, 0, offset);
            try {
                this.sender.inputStream.read(buf, offset, dataSize);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (offset + dataSize != this.sender.channel.sendData(buf, offset + dataSize)) break;
            this.sender.remainingBytes -= dataSize;
            this.sender.startTimeout();
        }
        if (this.sender.inputStream != null) {
            try {
                this.sender.inputStream.close();
                this.sender.inputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On success pushing stays true until the peer's Finish reaches SendResponseListener,
        // which calls cancelPush.
        if (this.sender.remainingBytes == 0) {
            this.sender.channel.release();
            if (this.sender.progressListener != null) {
                this.sender.progressListener.onProgress(0, 100);
            }
            if (this.sender.openAfterSend) {
                FileSender.openRemoteFile(this.sender.channel, PathUtil.join(this.sender.remotePath, this.sender.file.getName()));
            }
        } else {
            this.sender.pushing = false;
            if (this.sender.progressListener != null) {
                this.sender.progressListener.onProgress(-1, 0);
            }
        }
        this.sender.dataRunning = false;
	}
}
