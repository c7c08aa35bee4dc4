/*
 * Holds the process-wide link to the PC. setTransport swaps in a Transport, closes the previous
 * one and starts a daemon reader thread that loops read then feed until the stream ends or the
 * transport is replaced, and then calls closed. Outgoing bytes go through send and sendData.
 * Incoming bytes gather in pending, and feed keeps frame, bodyLeft and waiting between calls, so a
 * header or body may span several reads. The listener maps have their own locks, apart from
 * pending, and callbacks run on whatever thread calls feed, which is normally the reader.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * The one channel to the PC. It writes through the current Transport and runs the reader that
 * splits the incoming stream on &lt;/DHCC_SIMPLE&gt;: a message with LRCMDType T goes with its
 * LRCMDExtraSize bytes to the listener registered for T, as (action, content, extra, size);
 * SCREEN_FRAME and SOUND_FRAME go to the FrameReceiver registered for them.
 */
public final class CommandSender {
        private static final String END = "</DHCC_SIMPLE>";
        private static final Charset UTF8 = Charset.forName("UTF-8");
        /** ReliableUdpChannel (transport type 2) takes at most 1200 bytes a write. */
        private static final int UDP_PIECE = 1200;
        /**
         * Created on first use under the class lock in getInstance.
         */
        private static CommandSender instance;

        /** A screen is in the foreground. */
        public boolean active;
        /** Non-zero while connected (both). */
        public int state;
        /**
         * Kept equal to state by reset.
         */
        public int status;
        public Activity activity;

        private Transport transport;
        private final HashMap<String, DataListener> listeners = new HashMap<String, DataListener>();
        private final HashMap<String, FrameReceiver> frameListeners = new HashMap<String, FrameReceiver>();

        // reader state: bytes not yet used, and the frame or attachment being received
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private FrameReceiver frame;
        private int bodyLeft;
        /**
         * The type, action and content of the header whose attachment is still arriving, in the
         * order deliver reads them.
         */
        private String[] waiting;

        /**
         * The context is not used; every caller gets the same instance.
         */
        public static synchronized CommandSender getInstance(Context context) {
                if (instance == null) {
                        instance = new CommandSender();
                }
                return instance;
        }

        /**
         * True once getInstance has run, whether or not a transport is connected.
         */
        public static boolean isEnabled() {
                return instance != null;
        }

        public int getState() {
                return state;
        }

        public int getStatus() {
                return status;
        }

        /** Sends one message, e.g. "&lt;DHCC_SIMPLE&gt;VK_A;PRESSDOWN;0;0;&lt;/DHCC_SIMPLE&gt;". */
        public void send(String message) {
                byte[] bytes = message.getBytes(UTF8);
                sendData(bytes, bytes.length);
        }

        public void sendCommand(String message) {
                send(message);
        }

        /** Writes len bytes of buf and returns the count written (0 when not connected). */
        public synchronized int sendData(byte[] buf, int len) {
                // The transport is read once, so all pieces of this call go to the same one even
                // if closed clears the field.
                Transport t = transport;
                if (t == null) {
                        return 0;
                }
                int done = 0;
                try {
                        // Example: 3000 bytes over reliable UDP go out as 1200, 1200 and 600; any
                        // other transport gets one write of len bytes.
                        int piece = t.getTransportType() == 2 ? UDP_PIECE : len;
                        while (done < len) {
                                int n = Math.min(piece, len - done);
                                byte[] part = buf;
                                // buf is passed as is only when a single piece covers all of it
                                // from index 0, because write takes no offset; otherwise the slice
                                // is copied.
                                if (done != 0 || n != buf.length) {
                                        part = new byte[n];
                                        System.arraycopy(buf, done, part, 0, n);
                                }
                                // A short write ends the loop without counting that piece, so the
                                // return value is the bytes of whole pieces written.
                                if (t.write(part, n) != n) {
                                        break;
                                }
                                done += n;
                        }
                } catch (IOException e) {
                        e.printStackTrace();
                        // A write error drops the connection as the reader would; bytes sent
                        // before the error are still counted.
                        closed(t);
                }
                return done;
        }

        /** Pushes out what was written (on reliable UDP this asks the PC to confirm). */
        public void release() {
                Transport t = transport;
                if (t != null) {
                        t.flush();
                }
        }

        /** Brings state and status back in line with the transport when a screen resumes. */
        public void reset() {
                // state becomes 1 whenever some transport is set, 0 when none.
                boolean up = transport != null;
                state = up ? 1 : 0;
                status = state;
        }

        public void addListener(String type, DataListener listener) {
                synchronized (listeners) {
                        listeners.put(type, listener);
                }
        }

        public void removeListener(String type) {
                synchronized (listeners) {
                        listeners.remove(type);
                }
        }

        public void subscribe(String type, DataListener listener) {
                addListener(type, listener);
        }

        public void unsubscribe(String type) {
                removeListener(type);
        }

        public void registerCallback(String type, DataListener listener) {
                addListener(type, listener);
        }

        public void setFrameListener(String type, FrameReceiver receiver) {
                synchronized (frameListeners) {
                        frameListeners.put(type, receiver);
                }
        }

        public void addFrameListener(String type, FrameReceiver receiver) {
                setFrameListener(type, receiver);
        }

        /** Removes the receiver for type, if it is still the one registered. */
        public void removeFrameListener(String type, FrameReceiver receiver) {
                synchronized (frameListeners) {
                        frameListeners.remove(type, receiver);
                }
        }

        Transport getTransport() {
                return transport;
        }

        /** Makes t the channel (null: none) and starts its reader. */
        void setTransport(Transport t) {
                setTransport(t, null);
        }

        /**
         * Makes t the channel (null: none) and starts its reader, which first takes the bytes already
         * read from t (first, may be null) as if they had just arrived.
         */
        synchronized void setTransport(final Transport t, final byte[] first) {
                Transport old = transport;
                transport = t;
                // Parser state belongs to the old stream; clearing it keeps a half-read message or
                // body from being joined to the new stream's bytes.
                synchronized (pending) {
                        pending.reset();
                        frame = null;
                        bodyLeft = 0;
                        waiting = null;
                }
                // Setting the same transport again does not close it.
                if (old != null && old != t) {
                        old.close();
                }
                reset();
                if (t == null) {
                        return;
                }
                Thread reader = new Thread(new Runnable() {
                        public void run() {
                                byte[] buf = new byte[8192];
                                // If another setTransport has run in the meantime, the first bytes
                                // are dropped.
                                if (first != null && first.length > 0 && transport == t) {
                                        feed(first, first.length);
                                }
                                try {
                                        for (;;) {
                                                int n = t.read(buf, 0, buf.length);
                                                // A read of 0 or less ends the stream; a replaced
                                                // transport stops its reader after its next read
                                                // returns.
                                                if (n <= 0 || transport != t) {
                                                        break;
                                                }
                                                feed(buf, n);
                                        }
                                } catch (IOException e) {
                                        // the channel ended
                                }
                                // closed ignores t once it is no longer the channel, so a stale
                                // reader never disconnects its successor.
                                closed(t);
                        }
                }, "CommandSender reader");
                // A daemon thread does not keep the process alive on its own.
                reader.setDaemon(true);
                reader.start();
        }

        /** The transport t ended: if it is still the channel, the connection is gone. */
        private void closed(Transport t) {
                // Only the transport that is still current is cleared; closing it and telling
                // RemoteControlManager happen outside the lock.
                synchronized (this) {
                        if (transport != t) {
                                return;
                        }
                        transport = null;
                        reset();
                }
                t.close();
                RemoteControlManager.getInstance().onClosed();
        }

        /** Splits incoming bytes into messages and hands each one on. */
        void feed(byte[] data, int length) {
                // The pending lock makes each feed run whole before the next, and setTransport's
                // reset cannot interleave with it.
                synchronized (pending) {
                        pending.write(data, 0, length);
                        // Everything unparsed plus the new bytes is copied out; used marks how far
                        // parsing got, and what follows it is written back into pending after the
                        // loop.
                        byte[] all = pending.toByteArray();
                        int used = 0;
                        for (;;) {
                                if (bodyLeft > 0) {
                                        int n = Math.min(bodyLeft, all.length - used);
                                        // Frame bodies are streamed: each arrived piece goes to
                                        // onBuffer at once, e.g. a 5000-byte frame read as 4096
                                        // then 904 bytes reaches the receiver in two calls.
                                        if (frame != null) {
                                                if (n == 0) {
                                                        break;
                                                }
                                                byte[] part = new byte[n];
                                                System.arraycopy(all, used, part, 0, n);
                                                frame.onBuffer(part, n);
                                                used += n;
                                                bodyLeft -= n;
                                                continue;
                                        }
                                        // An attachment is delivered only whole; until all its
                                        // bytes have arrived the loop stops and they wait in
                                        // pending.
                                        if (all.length - used < bodyLeft) {
                                                break;
                                        }
                                        byte[] extra = new byte[bodyLeft];
                                        System.arraycopy(all, used, extra, 0, bodyLeft);
                                        used += bodyLeft;
                                        bodyLeft = 0;
                                        deliver(waiting, extra);
                                        continue;
                                }
                                // Past any body the receiver is forgotten, so the next bytes are
                                // parsed as a header.
                                frame = null;
                                int end = indexOf(all, used, END);
                                if (end < 0) {
                                        break;
                                }
                                // The message runs from used up to and including the closing tag.
                                String message = new String(all, used, end + END.length() - used, UTF8);
                                used = end + END.length();
                                String type = ParamParser.getParam(message, "LRCMDType");
                                // A message without LRCMDType is consumed and dropped.
                                if (type == null) {
                                        continue;
                                }
                                FrameReceiver receiver;
                                synchronized (frameListeners) {
                                        receiver = frameListeners.get(type);
                                }
                                if (receiver != null) {
                                        frame = receiver;
                                        // The receiver reads the body length from the header; a
                                        // result of 0 or less means no body, and the next pass
                                        // clears frame.
                                        bodyLeft = receiver.onInformation(message);
                                        continue;
                                }
                                String size = ParamParser.getParam(message, "LRCMDExtraSize");
                                waiting = new String[] { type, ParamParser.getParam(message, "LRCMDAction"),
                                                ParamParser.getParam(message, "LRCMDContent") };
                                // A missing size means no attachment; surrounding spaces are
                                // trimmed, so " 12 " makes the next passes wait for 12 bytes.
                                bodyLeft = size == null ? 0 : Integer.parseInt(size.trim());
                                if (bodyLeft <= 0) {
                                        bodyLeft = 0;
                                        // With no attachment the message is delivered at once,
                                        // with an empty array.
                                        deliver(waiting, new byte[0]);
                                }
                        }
                        pending.reset();
                        pending.write(all, used, all.length - used);
                }
        }

        private void deliver(String[] message, byte[] extra) {
                DataListener listener;
                synchronized (listeners) {
                        // The listener is looked up at delivery, so a type with no listener has
                        // its message and body consumed and discarded.
                        listener = listeners.get(message[0]);
                }
                if (listener != null) {
                        listener.onReceive(message[1], message[2], extra, extra.length);
                }
        }

        /**
         * Plain byte search for tag starting at from; returns the tag's first index or -1. Working
         * on bytes keeps the result a byte offset into the raw buffer.
         */
        static int indexOf(byte[] data, int from, String tag) {
                byte[] t = tag.getBytes(UTF8);
                for (int i = from; i <= data.length - t.length; i++) {
                        int j = 0;
                        while (j < t.length && data[i + j] == t[j]) {
                                j++;
                        }
                        if (j == t.length) {
                                return i;
                        }
                }
                return -1;
        }
}
