package app.TalviVo.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Asks the PC for screen and sound frames and turns the received ones into pictures and sound:
 * screen frames are JPEG (decoded to a Bitmap), sound frames MP3 (played by AppMp3Player).
 * With sound sync, a video frame is shown only once the sound received before it has played;
 * while no sound is waiting to play (none came), frames are shown as they come.
 */
public final class RemoteVisualVideoDecoder implements MarkerCallback {
    private final CommandSender sender;
    private AppMp3Player player;
    private FrameBufferPool pool;
    private boolean videoOn = true;
    private boolean soundOn;
    private boolean soundSync;
    private int volume;

    public RemoteVisualVideoDecoder(CommandSender sender) {
        this.sender = sender;
    }

    private void send(String command) {
        this.sender.sendCommand("<DHCC_SIMPLE>visual;" + command + ";</DHCC_SIMPLE>");
    }

    public final void setVideoEnabled(boolean on) {
        this.videoOn = on;
        send("video;" + (on ? 1 : 0) + ";0");
    }

    public final void setSoundOptions(boolean on, boolean sync, int volume) {
        this.soundOn = on;
        this.soundSync = sync;
        this.volume = volume;
        if (this.player != null)
            this.player.setVolume(volume);
        send("sound;" + (on ? 1 : 0) + ";" + (sync ? 1 : 0));
    }

    public final void setSceneMode(int mode) {
        send("scene;" + mode + ";0");
    }

    public final void start() {
        resume();
    }

    public final void pause() {
        send("stop;0;0");
        if (this.player != null)
            this.player.stopPlayback();
    }

    /** Also starts again after release, which the render thread calls when its surface goes. */
    public final void resume() {
        if (this.player == null) {
            this.player = new AppMp3Player();
            this.player.initPlayer();
            this.player.setListener(this);
            this.player.setVolume(this.volume);
        }
        if (this.soundOn)
            this.player.startPlayback();
        else
            this.player.stopPlayback();
        send("start;0;0");
    }

    public final void release() {
        send("stop;0;0");
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    private boolean syncActive() {
        AppMp3Player player = this.player;
        return this.soundOn && this.soundSync && player != null && player.playing && !player.markers.isEmpty();
    }

    /** Takes the next frame that may be shown; null when there is none (or video is off). */
    public final Bitmap decodeFrame(FrameBufferPool pool) {
        FrameBuffer b = pool.takeNext(syncActive());
        if (b == null)
            return null;
        Bitmap bitmap = null;
        if (this.videoOn)
            bitmap = BitmapFactory.decodeByteArray(b.getBuffer(), 0, b.getOffset());
        pool.recycleSend(b);
        return bitmap;
    }

    public final void recycleFrame(Bitmap bitmap) {
        bitmap.recycle();
    }

    /** Plays the sound frames received so far and hands their buffers back to the pool. */
    public final void playSoundFrames(FrameBufferPool pool) {
        this.pool = pool;
        AppMp3Player player = this.player;
        FrameBuffer b;
        while ((b = pool.takeReturned()) != null) {
            if (player != null)
                player.writeData(b.getBuffer(), b.getOffset(), b.getPosition());
            pool.recycleFree(b);
        }
    }

    /** The sound stamped with this video position has played: its video frames may be shown. */
    public final void onMarkerPosition(int position) {
        if (this.pool != null)
            this.pool.moveReadyUpTo(position);
    }
}
