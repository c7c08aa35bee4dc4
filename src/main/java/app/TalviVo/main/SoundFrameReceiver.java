/*
 * Assembles sound frames from a header followed by data chunks. onInformation reads FRAME_SIZE and
 * obtains a free buffer. onBuffer copies chunks into it until it is full, then queues it as
 * returned and triggers playback. All state lives in the activity's soundFrame fields and its
 * shared frameBuffer pool.
 */
package app.TalviVo.main;

import android.util.Log;

final class SoundFrameReceiver implements FrameReceiver {
    final RemoteVisualActivity activity;

    SoundFrameReceiver(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    public final int onInformation(String data) {
        String frameLength = ParamParser.getParam(data, "FRAME_SIZE");
        // Integer.parseInt throws if FRAME_SIZE is missing or not a number.
        activity.soundFrameSize = Integer.parseInt(frameLength);

        if (activity.frameBuffer == null)
            return activity.soundFrameSize;
        activity.soundFrameReceived = 0;

        // A buffer still held from an unfinished frame is queued and played rather than dropped.
        if (activity.soundFrame != null) {
            activity.frameBuffer.addReturned(activity.soundFrame);
            activity.playSoundFrames();
        }

        // Retries in 200 ms steps until a free buffer is available. The loop ends early if
        // frameBuffer is cleared.
        for (; ; ) {
            activity.soundFrame = activity.frameBuffer.obtainFree(activity.soundFrameSize);
            if (activity.soundFrame == null)
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            if (activity.frameBuffer == null)
                break;
            if (activity.soundFrame != null) {
                if (activity.soundFrameSize == 0) {
                    Log.v("DalreTro", "SoundFrame info = " + data);
                }
                break;
            }
        }

        return activity.soundFrameSize;
    }

    public final int onBuffer(byte[] data, int length) {
        if ((activity.soundFrame != null) && (activity.frameBuffer != null))
        {
            // Chunks that would overflow the announced size are ignored; e.g. size 1000 with 900
            // received drops a 200-byte chunk.
            if ((activity.soundFrameReceived + length) <= activity.soundFrameSize) {
                System.arraycopy(data, 0, activity.soundFrame.getBuffer(), activity.soundFrameReceived, length);
                activity.soundFrameReceived += length;
                if (activity.soundFrameReceived == activity.soundFrameSize) {
                    // A nonzero offset keeps pollBuffer from treating the buffer as empty and
                    // recycling it.
                    activity.soundFrame.setOffset(activity.soundFrameSize);
                    activity.frameBuffer.addReturned(activity.soundFrame);
                    activity.soundFrame = null;

                    activity.playSoundFrames();
                }
            }
        }
        return 0;
    }
}
