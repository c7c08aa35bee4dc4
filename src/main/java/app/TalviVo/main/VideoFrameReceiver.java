/*
 * Assembles screen frames into send buffers and queues finished ones as pending for rendering.
 * onInformation parses the header, syncs the cursor from the remote while the decoder is not
 * ready, and waits for a buffer. onBuffer copies data chunks in until the announced size is
 * reached.
 */
package app.TalviVo.main;

import android.util.Log;

final class VideoFrameReceiver implements FrameReceiver
{
	final RemoteVisualActivity activity;
	VideoFrameReceiver(RemoteVisualActivity remotevisualactivity)
	{
		super();
		activity = remotevisualactivity;
	}
	
	public final int onInformation(String data)
	{
		// Until the decoder is ready, each header's mouse position also becomes the local cursor.
		if (!activity.decoderReady)
		{
			String mouseX = ParamParser.getParam(data, "MOUSE_X");
			activity.remoteMouseX =  Integer.parseInt(mouseX);
			String mouseY = ParamParser.getParam(data, "MOUSE_Y");
			activity.remoteMouseY =  Integer.parseInt(mouseY);
			RemoteVisualActivity.syncCursor(activity);
			activity.cursorX = activity.remoteMouseX;
			activity.cursorY = activity.remoteMouseY;
		}
		// FRAME_TYPE may be absent: null maps to type 0, and a non-numeric value leaves the
		// buffer's previous type.
		String frameType = ParamParser.getParam(data, "FRAME_TYPE");

		String frameSize = ParamParser.getParam(data, "FRAME_SIZE");
		activity.screenFrameSize = Integer.parseInt(frameSize);
		if (activity.frameBuffer == null)
			return activity.screenFrameSize;
		activity.screenFrameReceived = 0;

		// An unfinished frame is queued as pending anyway and logged as bad.
		if (activity.screenFrame != null) {
			activity.frameBuffer.addPending(activity.screenFrame);
			Log.v("RemoteVisualActivity", "bad frame OnInformation");
		}
		
		for (;;)
		{
			// obtainSend returns null when the send list is empty and more than 36 frames are
			// pending, so this retries every 200 ms.
			activity.screenFrame = activity.frameBuffer.obtainSend(activity.screenFrameSize);
			
			// Throttle while no buffer is free or too many frames are pending without sound
			if (activity.screenFrame == null || (activity.frameBuffer.pendingCount() > 3 && RemoteVisualSettingActivity.isSoundOn() == false))
				try {
					Thread.sleep(200L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}

			if (activity.frameBuffer == null)
				break;
			
			// A buffer ends the loop even after a throttle sleep, so with sound off and more than
			// three frames pending, each frame is delayed by one 200 ms step.
			if (activity.screenFrame != null) {
				if (frameType == null)
					activity.screenFrame.frameType = 0;
				else {
					try {
						activity.screenFrame.frameType = Integer.parseInt(frameType);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		
		return activity.screenFrameSize;
	}

	public final int onBuffer(byte[] data, int length) {
        if ((activity.screenFrame != null) && (activity.frameBuffer != null))
        {
            // Chunks beyond the announced size are logged and dropped; e.g. size 5000 with 4800
            // received rejects a 300-byte chunk.
            if ((activity.screenFrameReceived + length) <= activity.screenFrameSize) {
                System.arraycopy(data, 0, activity.screenFrame.getBuffer(), activity.screenFrameReceived, length);
                activity.screenFrameReceived += length;
                if (activity.screenFrameReceived == activity.screenFrameSize) {
                    activity.screenFrame.setOffset(activity.screenFrameSize);
                    // The finished frame is queued only when there is no render thread or it is
                    // still running. Either way screenFrame is cleared.
                    if (activity.frameSink == null || (true == activity.frameSink.running))
                        activity.frameBuffer.addPending(activity.screenFrame);
                    activity.screenFrame = null;
                }
            } else {
                Log.v("RemoteVisualActivity", "bad frame mScreenCurSize = " + activity.screenFrameReceived + " size = " + length + " mScreenFrameSize = " + activity.screenFrameSize);
            }
        }
        else
        {
            Log.v("RemoteVisualActivity", "bad frame OnBuffer");
        }

		return 0;
	}
		
}
