package pcstub;

import app.TalviVo.main.ReliableUdpChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One app connection of the stand-in, over a stream pair or a ReliableUdpChannel. It splits the
 * app's stream on &lt;/DHCC_SIMPLE&gt; (taking LRCMDExtraSize bytes after a message), prints each
 * message and hands it to its handler; handlers answer through send.
 */
public final class Session {
        private static final String END = "</DHCC_SIMPLE>";
        public final PcStandIn pc;
        public final String peer;
        private final InputStream in;
        private final OutputStream out;
        private final ReliableUdpChannel udp;
        private volatile boolean closed;

        Session(PcStandIn pc, InputStream in, OutputStream out, ReliableUdpChannel udp, String peer) {
                this.pc = pc;
                this.in = in;
                this.out = out;
                this.udp = udp;
                this.peer = peer;
        }

        /** Sends one message as it is. */
        public void send(String message) throws IOException {
                byte[] b = message.getBytes(PcStandIn.UTF8);
                write(b, b.length);
        }

        /** Sends a structured message, with extra (may be null) as its attachment. */
        public synchronized void send(String type, String action, String content, byte[] extra) throws IOException {
                StringBuilder m = new StringBuilder("<DHCC_SIMPLE><LRCMDType>").append(type).append("</LRCMDType><LRCMDAction>")
                                .append(action).append("</LRCMDAction>");
                if (content != null) {
                        m.append("<LRCMDContent>").append(content).append("</LRCMDContent>");
                }
                if (extra != null) {
                        m.append("<LRCMDExtraSize>").append(extra.length).append("</LRCMDExtraSize>");
                }
                send(m.append(END).toString());
                if (extra != null) {
                        write(extra, extra.length);
                }
        }

        /** Writes raw bytes (on reliable UDP in pieces of at most 1200 bytes). */
        public synchronized void write(byte[] data, int length) throws IOException {
                if (udp == null) {
                        out.write(data, 0, length);
                        out.flush();
                        return;
                }
                for (int done = 0; done < length; done += 1200) {
                        int n = Math.min(1200, length - done);
                        byte[] piece = new byte[n];
                        System.arraycopy(data, done, piece, 0, n);
                        for (int tries = 0; udp.write(piece, n) != n && tries < 10; tries++) {
                                if (!udp.isOpen()) {
                                        throw new IOException("channel closed");
                                }
                        }
                }
                udp.flush();
        }

        public boolean isOpen() {
                return !closed && (udp == null || udp.isOpen());
        }

        void close() {
                closed = true;
                try {
                        if (udp != null) {
                                udp.close();
                        } else {
                                in.close();
                                out.close();
                        }
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        private int read(byte[] buf) throws IOException {
                return udp != null ? udp.read(buf, 0, buf.length) : in.read(buf, 0, buf.length);
        }

        void run() {
                ByteArrayOutputStream pending = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                try {
                        int n;
                        while (!closed && (n = read(buf)) > 0) {
                                pending.write(buf, 0, n);
                                byte[] all = pending.toByteArray();
                                int used = 0;
                                for (;;) {
                                        String text = new String(all, used, all.length - used, PcStandIn.UTF8);
                                        int end = text.indexOf(END);
                                        if (end < 0) {
                                                break;
                                        }
                                        String message = text.substring(0, end + END.length());
                                        int headerBytes = message.getBytes(PcStandIn.UTF8).length;
                                        String size = value(message, "LRCMDExtraSize");
                                        int extraSize = size == null ? 0 : Integer.parseInt(size.trim());
                                        if (all.length - used - headerBytes < extraSize) {
                                                break;
                                        }
                                        byte[] extra = new byte[extraSize];
                                        System.arraycopy(all, used + headerBytes, extra, 0, extraSize);
                                        used += headerBytes + extraSize;
                                        dispatch(message.trim(), extra);
                                }
                                pending.reset();
                                pending.write(all, used, all.length - used);
                        }
                } catch (IOException e) {
                        // the app went away
                }
                closed = true;
                System.out.println("[pc " + peer + "] closed");
        }

        private void dispatch(String message, byte[] extra) {
                pc.log(peer, message, extra.length);
                String type = value(message, "LRCMDType");
                String action, content;
                if (type != null) {
                        action = value(message, "LRCMDAction");
                        content = value(message, "LRCMDContent");
                } else {
                        // name;action;a;b; : handled under its name, content is the whole text
                        content = message.substring(message.indexOf('>') + 1, message.length() - END.length());
                        String[] f = content.split(";", -1);
                        type = f[0];
                        action = f.length > 1 ? f[1] : "";
                }
                PcStandIn.Handler h = pc.handler(type);
                if (h != null) {
                        try {
                                h.handle(this, action, content, extra);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        /** The text between &lt;key&gt; and &lt;/key&gt;, or null. */
        public static String value(String text, String key) {
                if (text == null) {
                        return null;
                }
                int s = text.indexOf("<" + key + ">");
                if (s < 0) {
                        return null;
                }
                s += key.length() + 2;
                int e = text.indexOf("</" + key + ">", s);
                return e < 0 ? null : text.substring(s, e);
        }
}
