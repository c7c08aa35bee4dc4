/*
 * Counts down FileSender.timeoutRemaining by one second per loop. If the count ends while
 * timerRunning is still set, the push is cancelled and the listener gets error -1.
 */
package com.ixrovia.filetransfer;

final class SendTimeoutTask implements Runnable {
	final FileSender sender;
	
	SendTimeoutTask(FileSender fileSender) {
		super();
		this.sender = fileSender;
	}

	@Override
	public final void run() {
        try {
            while (this.sender.timeoutRemaining > 0 && this.sender.timerRunning) {
                this.sender.timeoutRemaining -= 1000;
                Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // cancelPush clears timerRunning itself, so this branch runs only for a real timeout and
        // not after an explicit cancel.
        if (this.sender.timerRunning) {
            this.sender.cancelPush();
            if (this.sender.progressListener != null) {
                this.sender.progressListener.onProgress(-1, 0);
            }
        }
        // Resetting both lets the next startTimeout start a new countdown thread.
        this.sender.timeoutRemaining = 0;
        this.sender.timerRunning = false;
	}
}
