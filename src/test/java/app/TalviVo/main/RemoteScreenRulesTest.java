/*
 * Tests two parts the remote screen relies on, each on its own without a server. The first is
 * AppMp3Player decoding MP3 bytes into PCM that reaches the AudioTrack shadow from
 * RemoteScreenTest. The second is RemoteVisualVideoDecoder taking JPEG frames from a
 * FrameBufferPool. The MP3 test also checks that release, called from another thread, waits for a
 * write still in progress. The frame test queues three small solid frames and checks their order
 * and what turning video off does to frames still pending.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** Issue 9: rules the remote screen's picture and sound rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RemoteScreenTest.ShadowSpeaker.class)
public class RemoteScreenRulesTest {
    @Test
    public void mp3DecodesWholeToMonoPcmInLargeAndUnevenPieces() throws Exception {
        // The MP3 path is relative to the working directory. loudest is reset because
        // ShadowSpeaker's counters are static and shared with other tests.
        byte[] mp3 = Files.readAllBytes(Paths.get("stubs/pc/tone.mp3"));
        RemoteScreenTest.ShadowSpeaker.loudest.set(0);
        AppMp3Player player = new AppMp3Player();
        player.initPlayer();
        player.startPlayback();
        // once whole (more than the 8000 bytes decoded at a time), then in 777-byte pieces
        player.writeData(mp3.clone(), mp3.length, 0);
        // Pieces of 777 bytes cut through the stream at arbitrary points, so the player must join
        // partial input across writes. The last piece is shorter because of Math.min.
        for (int at = 0; at < mp3.length; at += 777) {
            byte[] piece = Arrays.copyOfRange(mp3, at, Math.min(mp3.length, at + 777));
            player.writeData(piece, piece.length, 0);
        }
        // frames is the number of 16-bit samples written to the last AudioTrack, summed over every
        // write.
        int frames = ((RemoteScreenTest.ShadowSpeaker) Shadow.extract(RemoteScreenTest.ShadowSpeaker.last)).frames;
        // twice the 2 s tone at 44100 Hz mono, and up to two 1152-sample frames of encoder padding each time
        assertEquals(2 * 88200 + 2 * 1152, frames, 2 * 1152);
        // A peak above 10000 shows real signal was decoded rather than silence.
        assertTrue(RemoteScreenTest.ShadowSpeaker.loudest.get() > 10000);

        // release from another thread waits for a write still in progress before finishing the decoder
        RemoteScreenTest.ShadowSpeaker.hold = new CountDownLatch(1);
        try {
            Thread writer = new Thread(() -> player.writeData(mp3.clone(), mp3.length, 0));
            writer.start();
            // TIMED_WAITING means the writer is parked in the latch's timed await inside a write.
            assertTrue(PcLink.await(5000, () -> writer.getState() == Thread.State.TIMED_WAITING));
            Thread releaser = new Thread(player::release);
            releaser.start();
            releaser.join(1000);
            // After 1 s the releaser is still alive, so release is blocked behind the write.
            // Opening the latch then lets both threads finish within 5 s.
            assertTrue(releaser.isAlive());
            RemoteScreenTest.ShadowSpeaker.hold.countDown();
            writer.join(5000);
            releaser.join(5000);
            assertFalse(writer.isAlive());
            assertFalse(releaser.isAlive());
        } finally {
            // Cleared in finally so writes in other tests don't block.
            RemoteScreenTest.ShadowSpeaker.hold = null;
        }
    }

    private static void queue(FrameBufferPool pool, int color) {
        // Makes an 8x6 bitmap of one colour and compresses it to JPEG at quality 90. The bytes go
        // into a buffer obtained for their length, and setOffset marks where the data ends before
        // the frame is queued as pending.
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        FrameBuffer f = pool.obtainSend(out.size());
        System.arraycopy(out.toByteArray(), 0, f.getBuffer(), 0, out.size());
        f.setOffset(out.size());
        pool.addPending(f);
    }

    @Test
    public void framesShowInOrderWithoutWaitingWhenSoundIsOffAndVideoOffDropsThem() {
        FrameBufferPool pool = new FrameBufferPool();
        RemoteVisualVideoDecoder decoder = new RemoteVisualVideoDecoder(CommandSender.getInstance(RuntimeEnvironment.getApplication()));
        // These options leave sound off, so decodeFrame returns frames as they arrive without
        // holding them for audio.
        decoder.setSoundOptions(false, true, 50);
        decoder.start();
        queue(pool, Color.RED);
        queue(pool, Color.BLUE);
        queue(pool, Color.GREEN);
        // Frames come out first in, first out: red, then blue. The centre pixel (4,3) is checked
        // against a threshold because JPEG shifts colours slightly.
        Bitmap first = decoder.decodeFrame(pool);
        assertEquals(8, first.getWidth());
        assertTrue(Color.red(first.getPixel(4, 3)) > 200);
        assertTrue(Color.blue(decoder.decodeFrame(pool).getPixel(4, 3)) > 200);
        // With video off, decodeFrame returns null and drops the green frame that was still
        // pending, leaving the pool empty.
        decoder.setVideoEnabled(false);
        assertNull(decoder.decodeFrame(pool));
        assertEquals(0, pool.pendingCount());
        decoder.release();
    }
}
