/*
 * Decodes MP3 data through a native library and streams the result as 16-bit mono PCM to an
 * Android AudioTrack. initPlayer must run first, because it initialises the decoder and creates
 * the track and PCM buffer that writeData, setVolume and release use. startPlayback sets the
 * playing flag that writeData checks. Data written before it, after stopPlayback, or when the
 * library failed to load is dropped. Each writeData call queues a PlaybackMarker that pairs the
 * caller's remaining byte count with the running sample total. The track reports its position to a
 * PlaybackListener built with this player.
 */
package app.TalviVo.main;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.LinkedList;

public class AppMp3Player {

        static boolean libraryLoaded;
        static {
                // Runs once when the class initialises. If the library is missing, libraryLoaded
                // stays false, so initPlayer skips decodeInit and startPlayback never starts.
                try
                {
                        System.loadLibrary("lr_mp3decode");
                        libraryLoaded = true;
                        Log.d("DalreTro", "lr_mp3decode jni library success!");
                }
                catch (UnsatisfiedLinkError ule)
                {
                        Log.d("DalreTro", "lr_mp3decode jni library not found!");
                        libraryLoaded = false;
                }
        };

        /**
         * Calling these when the library did not load throws UnsatisfiedLinkError. Each caller
         * therefore checks libraryLoaded, or runs only while playing, which startPlayback allows
         * only after a successful load.
         */
        private native int decodeBuffer(byte[] mp3buf, int len, short[] pcm);
        private native int decodeFinish();
        private native int decodeInit();

        public static boolean isLibraryLoaded() {
            return libraryLoaded;
        }

        private float volume;
        private float minVolume;
        private float maxVolume;
        private int sampleCount;
        private AudioTrack audioTrack;
        private short[] pcmBuffer;
        boolean playing = false;

        /**
         * Manages the list of pending markers.
         */
        LinkedList markers = new LinkedList();
        /** Callback set by the application. */
        MarkerCallback listener;
        private AudioTrack.OnPlaybackPositionUpdateListener playbackListener = new PlaybackListener(this);
        int position;

        final void initPlayer()
        {
        	if (libraryLoaded) {
        		decodeInit();
        	}

            Log.v("DalreTro", "AppMp3Player init");
            // Track format is 44100 Hz, mono, 16-bit, streamed. The 176400-byte track buffer holds
            // 176400 / 2 bytes = 88200 samples, which is two seconds at 44100 Hz.
            int mode = AudioTrack.MODE_STREAM;
            int streamType = AudioManager.STREAM_MUSIC;
            int sampleAmount = 44100;
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int trackSize = 176400;
            audioTrack = new AudioTrack(streamType, sampleAmount, channelConfig, audioFormat, trackSize, mode);
            // 88200 shorts hold up to two seconds of mono samples from one decodeBuffer call.
            pcmBuffer = new short[88200];
            this.minVolume = AudioTrack.getMinVolume();
            this.maxVolume = AudioTrack.getMaxVolume();
            audioTrack.setPlaybackPositionUpdateListener(playbackListener);
            // Position callbacks come every 2000 frames, about 45 ms of audio at 44100 Hz.
            audioTrack.setPositionNotificationPeriod(2000);
        }

        public final void setVolume(int vol){
            // adjust volume directly from audiotrack
            volume = minVolume + (maxVolume - minVolume) * vol / 100f;
            audioTrack.setStereoVolume(volume, volume);
        }

        public final void setListener(MarkerCallback listener) {
                this.listener = listener;
        }

        /**
         * Decodes MP3 data into the audio track in chunks of at most 8000 bytes and records a playback marker.
         */
        final synchronized void writeData(byte[] data, int datalen, int byteremain ) {
                int count, noCopied, copyCount, ret;
                // An empty write adds no marker.
                if (0 == datalen) return;

                if (playing){
                    noCopied = datalen;
                    while (noCopied > 0) {
                            // Feeds the decoder at most 8000 bytes per call. For example, 20000
                            // bytes go in as 8000, then 8000, then 4000.
                            copyCount = Math.min(noCopied, 8000);
                            count = decodeBuffer(data, copyCount, pcmBuffer);
                            // Half the decoder's return value is taken as the sample count. That
                            // many samples are added to the running total and written to the
                            // track.
                            sampleCount += count/2;
                            ret = audioTrack.write(pcmBuffer, 0, count/2);
                            // A short write is only logged, and sampleCount has already counted
                            // the full amount.
                            if( ret != count/2 ){
                                Log.v("AppMp3Player", "writeData decode count = " + count/2 + " return " + ret);
                            }
                            noCopied -= copyCount;
                            if ( noCopied > 0 ){
                                // decodeBuffer always reads from offset 0, so the unread tail is
                                // moved to the front of the caller's array, overwriting it.
                                System.arraycopy( data, copyCount, data, 0, noCopied );
                            }
                    }
                    // The marker pairs the caller's byteremain with the sample total reached after
                    // this write. Markers are queued in write order.
                    PlaybackMarker mark = new PlaybackMarker(this, byteremain, sampleCount);
                    markers.addLast(mark);
                }
        }

        final void startPlayback() {
                if (!libraryLoaded) {
					return;
				}
				// Resets position, the sample total and the pending markers so that new markers
				// count from zero. A repeated call while playing changes nothing.
				if (!playing) {
					position = 0;
					sampleCount = 0;
					markers.clear();

					audioTrack.play();

					playing = true;
					Log.v("DalreTro", "AppMp3Player start");
				}
        }
        final void stopPlayback() {
            // Markers and the sample total are kept until the next startPlayback.
            if (playing){
                playing = false;
                audioTrack.stop();
                Log.v("DalreTro", "AppMp3Player stop");
            }
        }

        final synchronized void release(){
            stopPlayback();
            // writeData holds the same lock, so a write in progress ends before the native decoder
            // is finished.
            if (libraryLoaded) {
                decodeFinish();
            }
            audioTrack.release();
            Log.v("DalreTro", "AppMp3Player release");
        }
}
