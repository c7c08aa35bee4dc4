/*
 * When the timer fires, runs a fresh AdRetryTask with the same key, URL and method on the timer's
 * thread.
 */
package com.jalnotra;

import java.util.TimerTask;

final class RetryTimerTask extends TimerTask {

    private AdRetryTask task;

    RetryTimerTask(AdRetryTask task) {
	this.task = task;
    }

    @Override
    public final void run() {
	new AdRetryTask(task.requestKey, task.baseUrl,
		task.isPost).run();
    }
}
