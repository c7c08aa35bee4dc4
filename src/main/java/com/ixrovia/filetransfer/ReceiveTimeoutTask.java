/*
 * Counts down FileReceiver.timeoutRemaining in one-second sleeps on its own thread. If the count
 * ends while receiving is still set, the partial file is reset and the listener gets error -1.
 */
package com.ixrovia.filetransfer;

final class ReceiveTimeoutTask implements Runnable {
	final FileReceiver receiver;
	
	ReceiveTimeoutTask(FileReceiver fileReceiver) {
		super();
		this.receiver = fileReceiver;
	}

	@Override
	public final void run() {
        try {
            while (this.receiver.timeoutRemaining > 0 && this.receiver.receiving) {
                this.receiver.timeoutRemaining -= 1000;
                Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // receiving is already false when the transfer finished or was answered with Exist, so
        // nothing is reset.
        if (this.receiver.receiving) {
            this.receiver.resetReceive();
            this.receiver.notifyProgress(-1, 0);
        }
        // Clearing both flags lets the next startTimeout start a fresh countdown thread.
        this.receiver.timeoutRemaining = 0;
        this.receiver.receiving = false;
	}

}
