/*
 * Checks the protocol rules underneath the connection screens without opening any screen. The
 * tests cover tag lookup in ParamParser and how CommandSender cuts a byte stream, fed in small
 * pieces, into messages, extra bytes and frames. They also cover ReliableUdpChannel's reordering,
 * resend and give-up behaviour over loopback sockets, and the two key maps. The last two tests
 * cover RemoteControlManager switching targets and passing on messages that arrive in the same
 * read as a server's answer. Those two run against live PcStandIn peers or a scripted ServerSocket
 * thread and stop them in finally.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dh.input.keymap.DefaultKeyMap;
import dh.input.keymap.LegacyKeyMap;
import pcstub.PcStandIn;
import pcstub.Session;

@RunWith(RobolectricTestRunner.class)
public class ConnectionRulesTest {
        /**
         * Strings are turned into bytes and back with this one charset, so that byte counts such
         * as DataSize and LRCMDExtraSize match the text they describe.
         */
        private static final Charset UTF8 = Charset.forName("UTF-8");

        @Test
        public void paramParserReadsTaggedValuesAndGivesNullWhenAbsent() {
                String c = "<FileName>a</FileName><FolderName>x</FolderName><FileName>b</FileName>";
                // For the repeated FileName tag, getParam returns the first value, "a", and
                // getValues returns both values in order.
                assertEquals("a", ParamParser.getParam(c, "FileName"));
                assertEquals("x", ParamParser.getValue(c, "FolderName"));
                assertEquals(Arrays.asList("a", "b"), ParamParser.getValues(c, "FileName"));
                // A missing tag gives null rather than an empty string or an empty list, and null
                // input gives null as well.
                assertNull(ParamParser.getParam(c, "FileSize"));
                assertNull(ParamParser.getValues(c, "FileSize"));
                assertNull(ParamParser.getParam(null, "FileName"));
        }

        @Test
        public void readerSplitsMessagesWithExtraBytesAndFrames() throws Exception {
                // The sender is obtained without a Context; this test only pushes bytes into it
                // through feed.
                CommandSender sender = CommandSender.getInstance(null);
                final ArrayList<String> got = new ArrayList<String>();
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                // PushFile messages reach this listener as action, content and the first n extra
                // bytes, which are joined with bars; with no content the text reads null, and with
                // no extra bytes the part after the last bar is empty, as the third expected entry
                // shows.
                sender.addListener("PushFile", new DataListener() {
                        public void onReceive(String action, String content, byte[] extra, int n) {
                                got.add(action + "|" + content + "|" + new String(extra, 0, n, UTF8));
                        }
                });
                // SCREEN_FRAME headers go to the frame listener instead; the size it returns, here
                // 4, tells the reader how many body bytes follow, and those bytes come through
                // onBuffer.
                sender.setFrameListener("SCREEN_FRAME", new FrameReceiver() {
                        public int onInformation(String header) {
                                // got also records the frame, so the final check sees where the
                                // frame fell between the messages.
                                got.add("frame " + ParamParser.getParam(header, "FRAME_SIZE"));
                                return Integer.parseInt(ParamParser.getParam(header, "FRAME_SIZE"));
                        }

                        public int onBuffer(byte[] data, int length) {
                                body.write(data, 0, length);
                                return 0;
                        }
                });
                // The first message declares 5 extra bytes, "ab</D", which look like the start of
                // an end tag but must be taken as data; a frame header with a 4-byte body follows,
                // and then a message with no content and no extra bytes.
                byte[] stream = ("<DHCC_SIMPLE><LRCMDType>PushFile</LRCMDType><LRCMDAction>PushFileData</LRCMDAction>"
                                + "<LRCMDContent><DataSize>5</DataSize></LRCMDContent><LRCMDExtraSize>5</LRCMDExtraSize></DHCC_SIMPLE>"
                                + "ab</D"
                                + "<DHCC_SIMPLE><LRCMDType>SCREEN_FRAME</LRCMDType><LRCMDContent><FRAME_SIZE>4</FRAME_SIZE></LRCMDContent></DHCC_SIMPLE>"
                                + "JPEG"
                                + "<DHCC_SIMPLE><LRCMDType>PushFile</LRCMDType><LRCMDAction>PushPrepare</LRCMDAction></DHCC_SIMPLE>")
                                .getBytes(UTF8);
                // Feeds three bytes at a time, so that tags, the extra bytes and the frame body
                // are all split across calls; the last piece carries only what is left, and its
                // length is passed as n.
                for (int i = 0; i < stream.length; i += 3) {
                        sender.feed(Arrays.copyOfRange(stream, i, Math.min(i + 3, stream.length)), Math.min(3, stream.length - i));
                }
                // Order is kept: the frame falls between the two PushFile messages, and its body
                // is collected apart from them.
                assertEquals(Arrays.asList("PushFileData|<DataSize>5</DataSize>|ab</D", "frame 4", "PushPrepare|null|"), got);
                assertEquals("JPEG", body.toString("UTF-8"));
        }

        /**
         * Builds an 8-byte header followed by the payload, with byte 5 holding the total length
         * and byte 7 the serial, each cast to one byte; for a one-byte payload the length is 9,
         * matching the 9 given to every DatagramPacket below.
         */
        private static byte[] data(int serial, String payload) {
                byte[] p = payload.getBytes(UTF8);
                byte[] d = new byte[8 + p.length];
                d[0] = 76;
                d[1] = 82;
                d[3] = 8;
                d[5] = (byte) d.length;
                d[7] = (byte) serial;
                System.arraycopy(p, 0, d, 8, p.length);
                return d;
        }

        @Test
        public void reliableUdpReordersAsksForMissingAndResends() throws Exception {
                // Both ends bind to free loopback ports, and the peer gives up after 3 seconds so
                // that a reply that never comes fails the test instead of hanging it.
                DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                peer.setSoTimeout(3000);
                DatagramSocket own = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                // The channel is built on own and aimed at the peer, and to is the address the
                // peer sends to.
                ReliableUdpChannel channel = new ReliableUdpChannel(own, (InetSocketAddress) peer.getLocalSocketAddress());
                InetSocketAddress to = (InetSocketAddress) own.getLocalSocketAddress();
                try {
                        // out of order in, in order out
                        peer.send(new DatagramPacket(data(1, "b"), 9, to));
                        peer.send(new DatagramPacket(data(0, "a"), 9, to));
                        StringBuilder read = new StringBuilder();
                        byte[] buf = new byte[8];
                        // read may return fewer bytes than there are, so it is called until both
                        // payload bytes have arrived, serial 0 before serial 1.
                        while (read.length() < 2) {
                                int n = channel.read(buf, 0, buf.length);
                                read.append(new String(buf, 0, n, UTF8));
                        }
                        assertEquals("ab", read.toString());

                        // five packets ahead of a missing one: a resend request for it
                        for (int s = 3; s <= 7; s++) {
                                peer.send(new DatagramPacket(data(s, "x"), 9, to));
                        }
                        // Serial 2 is never sent, so the five packets after it lead the channel to
                        // send this exact 8-byte request to the peer.
                        DatagramPacket p = new DatagramPacket(new byte[1300], 1300);
                        peer.receive(p);
                        assertArrayEquals(new byte[] { 76, 82, 3, 8, 0, 10, 0, 2 }, Arrays.copyOf(p.getData(), 8));

                        // a resend request gets the cached packet again
                        channel.write("hi".getBytes(UTF8), 2);
                        // The peer keeps the packet that the write produced, so that the resent
                        // copy can be compared with it.
                        peer.receive(p);
                        byte[] first = Arrays.copyOf(p.getData(), p.getLength());
                        // This 10-byte request is made of fixed bytes; the channel must answer it
                        // with a packet identical to the first one, byte for byte.
                        peer.send(new DatagramPacket(new byte[] { 76, 82, 3, 8, 0, 10, 0, 0, 40, 0 }, 10, to));
                        peer.receive(p);
                        assertArrayEquals(first, Arrays.copyOf(p.getData(), p.getLength()));

                        // three confirm requests left unanswered: a write sends nothing and says so
                        channel.flush();
                        channel.flush();
                        channel.flush();
                        // After the third flush goes unanswered, write reports 0 for the 4 bytes
                        // it was given.
                        assertEquals(0, channel.write("lost".getBytes(UTF8), 4));
                } finally {
                        // Both sockets are closed in finally, so their ports are freed even when
                        // an assertion fails.
                        channel.close();
                        peer.close();
                }
        }

        @Test
        public void keyMapsNameCaptionsAndKeyCodes() {
                // DefaultKeyMap turns key captions and Android key codes into VK_ names, including
                // arrows, function keys and Back, and returns null for a caption it does not know,
                // such as ABC.
                DefaultKeyMap pc = DefaultKeyMap.getInstance();
                assertEquals("VK_A", pc.mapName("A"));
                assertEquals("VK_UP", pc.mapName("↑"));
                assertEquals("VK_F12", pc.mapName("F12"));
                assertEquals("VK_BACK", pc.mapName("Back"));
                assertEquals("VK_VOLUME_UP", pc.getKeyName(KeyEvent.KEYCODE_VOLUME_UP));
                assertEquals("VK_OEM_COMMA", pc.getKeyName(KeyEvent.KEYCODE_COMMA));
                assertNull(pc.mapName("ABC"));
                assertEquals(1, pc.getMode());
                // LegacyKeyMap gives Android key code numbers as text instead: KEYCODE_BACK is 4
                // and KEYCODE_A is 29, so both the key code and the captions map to those numbers.
                LegacyKeyMap device = LegacyKeyMap.getInstance();
                assertEquals("4", device.getKeyName(KeyEvent.KEYCODE_BACK));
                assertEquals("29", device.mapName("A"));
                assertEquals("4", device.mapName("Back"));
                assertEquals(2, device.getMode());
        }

        @Test
        public void answeringTargetTakesOverAndTheOldLinkCloses() throws Exception {
                // pc starts already linked to the app; other listens on free loopback ports under
                // the name Other.
                PcStandIn pc = PcLink.startConnected();
                PcStandIn other = new PcStandIn("--bind", "127.0.0.1", "--scan-port", "0", "--port", "0", "--name", "Other");
                other.start();
                try {
                        RemoteControlManager m = RemoteControlManager.getInstance();
                        CommandSender s = CommandSender.getInstance(null);
                        Transport link = s.getTransport();
                        // The first PC's current session and the sender's transport are kept
                        // before the switch, so the test can check later that both were replaced.
                        final Session old = pc.lastSession();
                        String address = "127.0.0.1:" + other.port;
                        // The address goes into the saved shortcuts before connectTo is called,
                        // and connectTo must report success.
                        m.config.shortcuts.add(address);
                        assertTrue(m.connectTo(address));
                        assertNotSame(link, s.getTransport());
                        assertEquals(address, m.getCurrent());
                        // Type 0 is the value the typed-address tests expect, and ServerInfo must
                        // now describe Other.
                        assertEquals(0, ConnectionInfo.getInstance(null).connectionType);
                        assertEquals("Other", ServerInfo.getInstance().name);
                        // The old session closes on its own schedule, so the test polls for up to
                        // 5 seconds.
                        assertTrue(PcLink.await(5000, () -> !old.isOpen()));
                        // A key message must reach Other within 3 seconds and must not reach the
                        // first PC within 200 milliseconds.
                        s.send("<DHCC_SIMPLE>VK_E;PRESSDOWN;0;0;</DHCC_SIMPLE>");
                        assertTrue(other.waitFor("VK_E;PRESSDOWN", 3000));
                        assertFalse(pc.waitFor("VK_E", 200));
                } finally {
                        PcLink.stop(pc);
                        other.stop();
                }
        }

        @Test
        public void messagesArrivingWithTheAnswerGoOnToTheChannel() throws Exception {
                final RemoteControlManager m = RemoteControlManager.getInstance();
                // Loads the stored configuration from the application before the shortcut is
                // added.
                m.config.load(org.robolectric.RuntimeEnvironment.getApplication());
                // Synchronized because the test thread polls the list while the listener may add
                // to it from another thread.
                final List<String> got = Collections.synchronizedList(new ArrayList<String>());
                CommandSender s = CommandSender.getInstance(null);
                s.addListener("PushFile", new DataListener() {
                        public void onReceive(String action, String content, byte[] extra, int n) {
                                got.add(action + "|" + new String(extra, 0, n, UTF8));
                        }
                });
                // one write: a message with extra bytes (holding the end tag), the answer, the start of another
                final byte[] reply = ("<DHCC_SIMPLE><LRCMDType>PushFile</LRCMDType><LRCMDAction>Before</LRCMDAction>"
                                + "<LRCMDExtraSize>14</LRCMDExtraSize></DHCC_SIMPLE></DHCC_SIMPLE>"
                                + "<DHCC_SIMPLE><LRCMDType>ServerInfo</LRCMDType><LRCMDAction>Info</LRCMDAction><LRCMDContent>"
                                + "<Name>Scripted</Name><Type>1</Type><Version>20500</Version></LRCMDContent></DHCC_SIMPLE>"
                                + "<DHCC_SIMPLE><LRCMDType>PushFile</LRCMDType><LRCMDAc").getBytes(UTF8);
                // The rest of the third message comes 300 ms later in a second write. The first
                // message's 14 extra bytes are exactly the length of the end tag that follows it,
                // so that second end tag must be read as data, not as a message boundary.
                final byte[] later = "tion>After</LRCMDAction></DHCC_SIMPLE>".getBytes(UTF8);
                // A loopback server on a free port with a backlog of 5, served by one scripted
                // thread.
                final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
                // A one-element array lets the lambda pass the accepted socket out, so finally can
                // close it.
                final Socket[] peer = new Socket[1];
                Thread side = new Thread(() -> {
                        try {
                                Socket p = server.accept();
                                peer[0] = p;
                                InputStream in = p.getInputStream();
                                ByteArrayOutputStream query = new ByteArrayOutputStream();
                                // Reads one byte at a time until the app's query ends with the
                                // closing tag, so the reply is only written once the app has
                                // asked.
                                while (!query.toString("UTF-8").endsWith("</DHCC_SIMPLE>")) {
                                        query.write(in.read());
                                }
                                p.getOutputStream().write(reply);
                                p.getOutputStream().flush();
                                // The pause gives connectTo time to finish on the reply, so the
                                // end of the last message has to reach the listener through the
                                // channel that stays open.
                                Thread.sleep(300);
                                p.getOutputStream().write(later);
                        } catch (Exception e) {
                                throw new RuntimeException(e);
                        }
                });
                side.start();
                String address = "127.0.0.1:" + server.getLocalPort();
                try {
                        m.config.shortcuts.add(address);
                        // a reconnect left running by an earlier screen keeps the manager busy until it gives up
                        assertTrue(PcLink.await(5000, () -> !m.isBusy()));
                        assertTrue(m.connectTo(address));
                        // connectTo must have taken the name and the version from the ServerInfo
                        // answer inside the single reply write.
                        assertEquals("Scripted", ServerInfo.getInstance().name);
                        assertEquals(20500, ServerInfo.getInstance().getVersion());
                        side.join(3000);
                        long end = System.currentTimeMillis() + 3000;
                        // Waits up to 3 seconds for both PushFile messages, checking every 20 ms.
                        while (got.size() < 2 && System.currentTimeMillis() < end) {
                                Thread.sleep(20);
                        }
                        // Before carries the end tag as its extra bytes, and After carries none.
                        assertEquals(Arrays.asList("Before|</DHCC_SIMPLE>", "After|"), got);
                } finally {
                        // Removes the shortcut and clears the selection, so later tests using the
                        // same manager do not start with this target.
                        m.config.shortcuts.remove(address);
                        m.clearSelection();
                        server.close();
                        if (peer[0] != null) {
                                peer[0].close();
                        }
                }
        }
}
