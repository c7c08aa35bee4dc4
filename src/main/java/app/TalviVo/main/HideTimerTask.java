/*
 * Runs on a timer thread and counts controlsHideDelay down in 10 ms sleeps, decrementing under the
 * activity lock. It then posts message 0, so the UI handler hides the controls if they are still
 * shown.
 */
package app.TalviVo.main;

import android.os.Message;

import java.util.TimerTask;

final class HideTimerTask extends TimerTask
{
	final RemoteVisualActivity activity;

	HideTimerTask(RemoteVisualActivity remotevisualactivity)
	{
		super();
		activity = remotevisualactivity;
	}

	public final void run()
	{
		for (;activity.controlsHideDelay > 0;)
		{
			try {
				Thread.sleep(10L);
			}catch(InterruptedException interruptedexception){
				interruptedexception.printStackTrace();
			}
			synchronized (activity) {
				activity.controlsHideDelay -= 10;
			}
		}
		Message message = new Message();
		message.what = 0;
		activity.uiHandler.sendMessage(message);
	}
}
