package app.TalviVo.main;

import android.util.Log;

final class SoundFrameReceiver implements FrameReceiver {
    final RemoteVisualActivity activity;

    SoundFrameReceiver(RemoteVisualActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads FRAME_SIZE from the header and readies a free buffer for the body, then returns the
     * size. parseInt throws if the field is missing or not numeric.
     */
    public final int onInformation(String data) {
        String frameLength = ParamParser.getParam(data, "FRAME_SIZE");
        activity.spareWidth = Integer.parseInt(frameLength);

        if (activity.frameBuffer == null)
            return activity.spareWidth;
        activity.spareHeight = 0;

        // A buffer left over from the previous header is queued as returned before a new one is
        // taken.
        if (activity.dragState != null) {
            activity.frameBuffer.addReturned(activity.dragState);
            RemoteVisualActivity.onSoundFrameComplete(activity);
        }

        // Retries every 200 ms until a free buffer is obtained. It stops early if frameBuffer is
        // cleared.
        for (; ; ) {
            activity.dragState = activity.frameBuffer.obtainFree(activity.spareWidth);
            if (activity.dragState == null)
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            if (activity.frameBuffer == null)
                break;
            if (activity.dragState != null) {
                if (activity.spareWidth == 0) {
                    Log.v("DalreTro", "SoundFrame info = " + data);
                }
                break;
            }
        }

        return activity.spareWidth;
    }

    public final int onBuffer(byte[] data, int length) {
        if ((activity.dragState != null) && (activity.frameBuffer != null))
        {
            // Chunks that would pass the announced size are dropped. Once exactly that size has
            // arrived, the buffer is queued as returned.
            if ((activity.spareHeight + length) <= activity.spareWidth) {
                System.arraycopy(data, 0, activity.dragState.getBuffer(), activity.spareHeight, length);
                activity.spareHeight += length;
                if (activity.spareHeight == activity.spareWidth) {
                    activity.dragState.setOffset(activity.spareWidth);
                    activity.frameBuffer.addReturned(activity.dragState);
                    activity.dragState = null;

                    RemoteVisualActivity.onSoundFrameComplete(activity);
                }
            }
        }
        return 0;
    }
}
