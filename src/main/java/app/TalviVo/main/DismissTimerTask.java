/*
 * Runs on a timer thread and counts padPopupHideDelay down in 10 ms sleeps until it reaches zero
 * or below. Then it posts message 1, which the UI handler uses to dismiss the pad popup.
 */
package app.TalviVo.main;

import android.os.Message;

import java.util.TimerTask;

final class DismissTimerTask extends TimerTask
{
	final RemoteVisualActivity activity;

	DismissTimerTask(RemoteVisualActivity remotevisualactivity)
	{
		super();
		activity = remotevisualactivity;
	}

	public final void run()
	{
		for (;activity.padPopupHideDelay > 0;)
		{
			try {
				Thread.sleep(10L);
			}catch(InterruptedException interruptedexception){
				interruptedexception.printStackTrace();
			}
			// The decrement holds the activity's monitor, so it cannot interleave with other code
			// that changes the delay under the same lock.
			synchronized (activity) {
				activity.padPopupHideDelay -= 10;
			}
		}
		Message message = new Message();
		message.what = 1;
		activity.uiHandler.sendMessage(message);
	}
}
