package app.TalviVo.main;

/**
 * Receives a binary frame stream (SCREEN_FRAME, SOUND_FRAME): onInformation gets the header message
 * and returns the size of the body that follows it; onBuffer then gets the body in chunks.
 */
public interface FrameReceiver {
        int onInformation(String header);

        int onBuffer(byte[] data, int length);
}
