/*
 * The constructor reads the options, registers the ServerInfo reply and instantiates each Replies
 * class whose .class file lies beside this one, in name order, so their handlers are set before
 * start. start binds TCP and reliable UDP to one shared port; with port 0 it retries when UDP
 * cannot take the port TCP picked. It then opens the scan socket and runs three daemon threads.
 * UDP datagrams are sorted by sender into per-peer queues (PeerSocket), and each new sender gets
 * its own ReliableUdpChannel and Session. A close datagram (third byte 4) from an unknown sender
 * is ignored. log prints each message, adds it to received and wakes waitFor, which checks earlier
 * messages too.
 */
package pcstub;

import app.TalviVo.main.ReliableUdpChannel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the desktop program the app controls (with --android, for the Android-device side).
 * It answers the app's UDP scan with its ServerInfo, serves the reliable UDP channel (the app's own
 * ReliableUdpChannel) and TCP on its service port, prints every message it gets as one line, and
 * hands each message to the Handler registered for its LRCMDType (or, for name;action;a;b;
 * messages, for its name). Other parts add their replies in their own Replies classes in this
 * package; every such class is found and installed at start.
 *
 * Run: PcStandIn [--name N] [--android] [--version V] [--bind ADDR] [--scan-port P] [--port P]
 * [--KEY VALUE]... (other options are kept for the Replies: option(KEY)).
 */
public final class PcStandIn {
        static final Charset UTF8 = Charset.forName("UTF-8");
        public static final int DEFAULT_VERSION = 30500;

        /** Does the work for one kind of message. */
        public interface Handler {
                void handle(Session session, String action, String content, byte[] extra) throws IOException;
        }

        /** A class of this package with replies of one part; install registers its handlers. */
        public interface Replies {
                void install(PcStandIn pc);
        }

        public String name = "PC stand-in";
        /** 1 PC, 2 Android device. */
        public int type = 1;
        public int version = DEFAULT_VERSION;
        public String bind = "0.0.0.0";
        public int scanPort = 19190;
        public int port = 19191;
        private final Map<String, String> options = new HashMap<String, String>();
        private final Map<String, Handler> handlers = new HashMap<String, Handler>();
        /** Every message received, as printed (tests may wait on it). */
        public final List<String> received = new ArrayList<String>();
        private final List<Session> sessions = new ArrayList<Session>();
        private DatagramSocket scanSocket, udpSocket;
        private ServerSocket tcpSocket;
        private volatile boolean running;

        public PcStandIn(String... args) {
                for (int i = 0; i < args.length; i++) {
                        String a = args[i];
                        if (a.equals("--android")) {
                                type = 2;
                        } else if (a.startsWith("--") && i + 1 < args.length) {
                                String v = args[++i];
                                if (a.equals("--name")) name = v;
                                else if (a.equals("--version")) version = Integer.parseInt(v);
                                else if (a.equals("--bind")) bind = v;
                                else if (a.equals("--scan-port")) scanPort = Integer.parseInt(v);
                                else if (a.equals("--port")) port = Integer.parseInt(v);
                                else options.put(a.substring(2), v);
                        }
                }
                on("ServerInfo", new Handler() {
                        public void handle(Session s, String action, String content, byte[] extra) throws IOException {
                                s.send(serverInfo());
                        }
                });
                installReplies();
        }

        public static void main(String[] args) throws Exception {
                PcStandIn pc = new PcStandIn(args);
                pc.start();
                System.out.println("[pc] " + pc.name + " (type " + pc.type + ", version " + pc.version + ") on " + pc.bind
                                + ": scan UDP " + pc.scanPort + ", service TCP and reliable UDP " + pc.port);
                Thread.currentThread().join();
        }

        /** The value of --KEY on the command line, or def. */
        public String option(String key, String def) {
                String v = options.get(key);
                return v == null ? def : v;
        }

        /** Registers the handler of an LRCMDType, or of a name in name;action;a;b; messages. */
        public synchronized void on(String key, Handler handler) {
                handlers.put(key, handler);
        }

        synchronized Handler handler(String key) {
                return handlers.get(key);
        }

        public String serverInfo() {
                return "<DHCC_SIMPLE><LRCMDType>ServerInfo</LRCMDType><LRCMDAction>Info</LRCMDAction><LRCMDContent><Name>" + name
                                + "</Name><Type>" + type + "</Type><Version>" + version + "</Version><Port>" + port
                                + "</Port></LRCMDContent></DHCC_SIMPLE>";
        }

        /** Installs every Replies class found beside this one. */
        private void installReplies() {
                try {
                        File dir = new File(PcStandIn.class.getResource(".").toURI());
                        String[] files = dir.list();
                        java.util.Arrays.sort(files);
                        for (String f : files) {
                                if (!f.endsWith(".class") || f.contains("$")) {
                                        continue;
                                }
                                Class<?> c = Class.forName("pcstub." + f.substring(0, f.length() - 6));
                                if (Replies.class.isAssignableFrom(c) && !c.isInterface()) {
                                        ((Replies) c.getDeclaredConstructor().newInstance()).install(this);
                                }
                        }
                } catch (Exception e) {
                        throw new IllegalStateException("cannot install replies", e);
                }
        }

        /** Opens the scan, reliable UDP and TCP sockets; port 0 picks free ports. */
        public void start() throws IOException {
                InetAddress at = InetAddress.getByName(bind);
                for (int tries = 0; udpSocket == null; tries++) {
                        tcpSocket = new ServerSocket(port, 50, at);
                        try {
                                udpSocket = new DatagramSocket(new InetSocketAddress(at, tcpSocket.getLocalPort()));
                        } catch (SocketException e) {
                                tcpSocket.close();
                                if (port != 0 || tries > 20) {
                                        throw e;
                                }
                        }
                }
                port = tcpSocket.getLocalPort();
                scanSocket = new DatagramSocket(new InetSocketAddress(at, scanPort));
                scanPort = scanSocket.getLocalPort();
                running = true;
                thread("scan", new Runnable() {
                        public void run() {
                                answerScans();
                        }
                });
                thread("udp", new Runnable() {
                        public void run() {
                                serveUdp();
                        }
                });
                thread("tcp", new Runnable() {
                        public void run() {
                                serveTcp();
                        }
                });
        }

        public void stop() {
                running = false;
                dropSessions();
                scanSocket.close();
                udpSocket.close();
                try {
                        tcpSocket.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        /** Ends every app connection (the app sees the PC go away). */
        public void dropSessions() {
                synchronized (sessions) {
                        for (Session s : sessions) {
                                s.close();
                        }
                        sessions.clear();
                }
        }

        /** The newest app connection, or null. */
        public Session lastSession() {
                synchronized (sessions) {
                        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
                }
        }

        static Thread thread(String name, Runnable r) {
                Thread t = new Thread(r, "pc " + name);
                t.setDaemon(true);
                t.start();
                return t;
        }

        private void answerScans() {
                byte[] buf = new byte[1300];
                while (running) {
                        try {
                                DatagramPacket p = new DatagramPacket(buf, buf.length);
                                scanSocket.receive(p);
                                String query = new String(buf, 0, p.getLength(), UTF8);
                                log("scan " + p.getSocketAddress(), query, 0);
                                if (query.contains("<LRCMDType>ServerInfo</LRCMDType>")) {
                                        byte[] info = serverInfo().getBytes(UTF8);
                                        scanSocket.send(new DatagramPacket(info, info.length, p.getSocketAddress()));
                                }
                        } catch (IOException e) {
                                if (running) {
                                        e.printStackTrace();
                                }
                        }
                }
        }

        private void serveTcp() {
                while (running) {
                        try {
                                Socket s = tcpSocket.accept();
                                serve(s.getInputStream(), s.getOutputStream(), "tcp " + s.getRemoteSocketAddress());
                        } catch (IOException e) {
                                if (running) {
                                        e.printStackTrace();
                                }
                        }
                }
        }

        /** Serves one app connection over a stream pair (TCP, or an RFCOMM socket's streams). */
        public Session serve(InputStream in, OutputStream out, String peer) {
                Session s = new Session(this, in, out, null, peer);
                start(s);
                return s;
        }

        private void start(final Session s) {
                synchronized (sessions) {
                        sessions.add(s);
                }
                thread(s.peer, new Runnable() {
                        public void run() {
                                s.run();
                        }
                });
        }

        /** One socket for every app: datagrams go to the channel of their sender. */
        private void serveUdp() {
                Map<SocketAddress, PeerSocket> peers = new HashMap<SocketAddress, PeerSocket>();
                while (running) {
                        byte[] buf = new byte[1300];
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        try {
                                udpSocket.receive(p);
                        } catch (IOException e) {
                                if (running) {
                                        e.printStackTrace();
                                }
                                continue;
                        }
                        SocketAddress from = p.getSocketAddress();
                        PeerSocket peer = peers.get(from);
                        if (peer == null || peer.closed) {
                                if (p.getLength() >= 3 && buf[2] == 4) {
                                        continue; // a close for a channel already gone
                                }
                                try {
                                        peer = new PeerSocket(udpSocket);
                                } catch (SocketException e) {
                                        e.printStackTrace();
                                        continue;
                                }
                                peers.put(from, peer);
                                ReliableUdpChannel channel = new ReliableUdpChannel(peer, (InetSocketAddress) from);
                                start(new Session(this, null, null, channel, "udp " + from));
                        }
                        peer.queue.add(p);
                }
        }

        /** The part of the shared UDP socket that one ReliableUdpChannel sees. */
        static final class PeerSocket extends DatagramSocket {
                final DatagramSocket shared;
                final LinkedBlockingQueue<DatagramPacket> queue = new LinkedBlockingQueue<DatagramPacket>();
                volatile boolean closed;

                PeerSocket(DatagramSocket shared) throws SocketException {
                        super((SocketAddress) null);
                        this.shared = shared;
                }

                @Override
                public void receive(DatagramPacket p) throws IOException {
                        DatagramPacket got;
                        try {
                                do {
                                        got = queue.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                                        if (closed) {
                                                throw new SocketException("closed");
                                        }
                                } while (got == null);
                        } catch (InterruptedException e) {
                                throw new SocketException("interrupted");
                        }
                        System.arraycopy(got.getData(), 0, p.getData(), p.getOffset(), got.getLength());
                        p.setLength(got.getLength());
                        p.setSocketAddress(got.getSocketAddress());
                }

                @Override
                public void send(DatagramPacket p) throws IOException {
                        shared.send(p);
                }

                @Override
                public void close() {
                        closed = true;
                        super.close();
                }
        }

        void log(String peer, String message, int extra) {
                String line = "[pc " + peer + "] " + message.replace("\r", "\\r").replace("\n", "\\n")
                                + (extra > 0 ? " +" + extra + " bytes" : "");
                System.out.println(line);
                synchronized (received) {
                        received.add(message);
                        received.notifyAll();
                }
        }

        /** Waits up to millis for a received message containing text; true when one came. */
        public boolean waitFor(String text, long millis) throws InterruptedException {
                long end = System.currentTimeMillis() + millis;
                synchronized (received) {
                        for (;;) {
                                for (String m : received) {
                                        if (m.contains(text)) {
                                                return true;
                                        }
                                }
                                long left = end - System.currentTimeMillis();
                                if (left <= 0) {
                                        return false;
                                }
                                received.wait(left);
                        }
                }
        }
}
