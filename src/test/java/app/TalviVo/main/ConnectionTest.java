/*
 * Drives NetworkManagerActivity and CommonBaseActivity under Robolectric against PcStandIn peers
 * started through PcLink, a SilentPeer that accepts TCP but never answers, and a shadowed
 * Bluetooth device. It checks how taps, scans, typed shortcuts and hardware keys turn into
 * connections and key messages. Results are read from the CommandSender, ConnectionInfo,
 * ServerInfo and RemoteControlManager instances and from the rows the screen lists. Taps go either
 * through performClick or through touch, which sends real down and up events to the window, so a
 * view lying over a row would take the tap instead. tearDown stops any pc a test started.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pcstub.PcStandIn;
import pcstub.Session;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
        /**
         * Set by each test and stopped after it, so a failing test does not leave a peer listening
         * for the next one.
         */
        private PcStandIn pc;

        @After
        public void tearDown() {
                if (pc != null) {
                        PcLink.stop(pc);
                }
        }

        /**
         * Finds a device row by the exact text of its name view and returns null when none
         * matches; tests poll on this while discovery fills the list.
         */
        private static View row(NetworkManagerActivity a, String label) {
                LinearLayout list = (LinearLayout) a.findViewById(R.id.discovered_devices);
                for (int i = 0; i < list.getChildCount(); i++) {
                        View v = list.getChildAt(i);
                        if (label.equals(((TextView) v.findViewById(R.id.device_name)).getText().toString())) {
                                return v;
                        }
                }
                return null;
        }

        private static NetworkManagerActivity openDeviceScreen() {
                // setup() takes the screen through create, start and resume, so its views exist
                // when it returns.
                return Robolectric.buildActivity(NetworkManagerActivity.class).setup().get();
        }

        /** The state line of the row listing label ("Connected", "Tap to connect", ...). */
        private static String state(NetworkManagerActivity a, String label) {
                // The row must already exist; row returns null otherwise, and this line would then
                // fail.
                return ((TextView) row(a, label).findViewById(R.id.device_state)).getText().toString();
        }

        /**
         * A finger put down and lifted on the middle of v, given to the activity's window as a phone's
         * screen gives it: whatever lies on top at that point gets it. A v below the fold of its list
         * is scrolled into view first, as the user would.
         */
        static void touch(Activity a, View v) {
                // The first idle lets pending layout finish; the rectangle request then scrolls a
                // row lying below the fold into view, and the second idle lets that scroll settle
                // before positions are read.
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("laid out", v.getWidth() > 0 && v.getHeight() > 0);
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
                View window = a.getWindow().getDecorView();
                int[] at = new int[2];
                v.getLocationInWindow(at);
                // Aims at the centre in window coordinates: a view at (0, 300) that is 200 by 100
                // is touched at (100, 350).
                float x = at[0] + v.getWidth() / 2f;
                float y = at[1] + v.getHeight() / 2f;
                // Fails rather than send events outside the window, where no view would receive
                // them.
                assertTrue("on the screen", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
                long down = SystemClock.uptimeMillis();
                // Both events go to the decor view, so normal hit testing picks the view on top;
                // they are 50 ms apart and share one down time, which makes a short tap rather
                // than a long press.
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Lets anything the click posted run before the caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
        }

        /** A PC address that takes TCP connections but never says a word (a wrong program on the port). */
        static final class SilentPeer implements AutoCloseable {
                /**
                 * A free loopback port with a backlog of 50; accepted sockets are kept but never
                 * read or written by the peer itself.
                 */
                final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                final ArrayList<Socket> accepted = new ArrayList<Socket>();

                SilentPeer() throws IOException {
                        // Accepts until the server is closed, which makes accept throw and ends
                        // the loop; as a daemon thread it cannot keep the JVM running.
                        Thread t = new Thread(() -> {
                                try {
                                        for (;;) {
                                                Socket s = server.accept();
                                                synchronized (accepted) {
                                                        accepted.add(s);
                                                }
                                        }
                                } catch (IOException e) {
                                        // closed
                                }
                        }, "silent peer");
                        t.setDaemon(true);
                        t.start();
                }

                String address() {
                        return "127.0.0.1:" + server.getLocalPort();
                }

                /**
                 * What the app's connection to it sent until the app closed it again; fails (times out)
                 * when there was none or the app keeps it open.
                 */
                String heardUntilClosed() throws Exception {
                        // Waits up to 3 seconds for the first accepted socket, checking every 20
                        // ms under the list's lock, since the accept thread adds to the list.
                        long end = System.currentTimeMillis() + 3000;
                        Socket s = null;
                        while (s == null && System.currentTimeMillis() < end) {
                                synchronized (accepted) {
                                        s = accepted.isEmpty() ? null : accepted.get(0);
                                }
                                Thread.sleep(20);
                        }
                        assertNotNull("the app reached the silent peer", s);
                        // A 3-second read timeout makes an app that keeps the socket open fail
                        // with an exception instead of blocking forever.
                        s.setSoTimeout(3000);
                        java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
                        byte[] buf = new byte[512];
                        int n;
                        // read returns -1 only after the app closes its side, so everything the
                        // app sent before closing is collected.
                        while ((n = s.getInputStream().read(buf)) >= 0) {
                                got.write(buf, 0, n);
                        }
                        return got.toString("UTF-8");
                }

                @Override
                public void close() throws IOException {
                        // Closing the server first ends the accept loop, so no socket is added
                        // while the list is being closed.
                        server.close();
                        synchronized (accepted) {
                                for (Socket s : accepted) {
                                        s.close();
                                }
                        }
                }
        }

        @Test
        public void scanListsStandInAndToggleStopsAndStarts() throws Exception {
                pc = PcLink.start();
                final NetworkManagerActivity a = openDeviceScreen();
                Button toggle = (Button) a.findViewById(R.id.netmgr_scan_toggle);
                TextView status = (TextView) a.findViewById(R.id.netmgr_scan_text);
                // Scanning is on from the start: the toggle reads Stop and the status has the
                // scanning colour; one click shows Scan in black, and a second click restarts it.
                assertEquals("Stop", toggle.getText().toString());
                assertEquals(Color.parseColor("#ff8800"), status.getCurrentTextColor());
                // The PC has to be discovered and listed within 5 seconds.
                assertTrue(PcLink.await(5000, () -> row(a, PcLink.label(pc)) != null));

                toggle.performClick();
                assertEquals("Scan", toggle.getText().toString());
                assertEquals(Color.BLACK, status.getCurrentTextColor());
                toggle.performClick();
                assertEquals("Stop", toggle.getText().toString());
        }

        @Test
        public void tapOnScannedServerConnectsOverReliableUdp() throws Exception {
                // The PC reports version 20900, which ServerInfo must show after the tap.
                pc = PcLink.start("--version", "20900");
                final NetworkManagerActivity a = openDeviceScreen();
                assertTrue(PcLink.await(5000, () -> row(a, PcLink.label(pc)) != null));
                // performClick connects before it returns: right afterwards the sender state is 1
                // and the connection type is 2, the type used for a scanned server.
                row(a, PcLink.label(pc)).performClick();

                assertEquals(1, CommandSender.getInstance(a).state);
                assertEquals(2, ConnectionInfo.getInstance(a).connectionType);
                assertEquals(20900, ServerInfo.getInstance().getVersion());
                // The row's state text is updated later, so it is polled.
                assertTrue(PcLink.await(5000, () -> "Connected".equals(
                                ((TextView) row(a, PcLink.label(pc)).findViewById(R.id.device_state)).getText().toString())));
                CommandSender.getInstance(a).send("<DHCC_SIMPLE>VK_A;PRESSDOWN;0;0;</DHCC_SIMPLE>");
                assertTrue(pc.waitFor("VK_A;PRESSDOWN", 3000));
        }

        @Test
        public void savedTypedAddressConnectsOverTcpAndWrongOneShowsDialog() throws Exception {
                pc = PcLink.start();
                NetworkManagerActivity a = openDeviceScreen();
                String address = "127.0.0.1:" + pc.port;
                // Typing an address and pressing add creates a row labelled with it; tapping that
                // row connects with type 0, and the PC must receive the app's Query.
                a.input.setText(address);
                a.findViewById(R.id.netmgr_add_shortcut).performClick();
                row(a, address).performClick();
                assertEquals(0, ConnectionInfo.getInstance(a).connectionType);
                assertTrue(RemoteControlManager.getInstance().isReady());
                assertTrue(pc.waitFor("<LRCMDAction>Query</LRCMDAction>", 3000));

                // A port is taken and released at once so that nothing listens on it, which gives
                // an address that refuses connections.
                ServerSocket closed = new ServerSocket(0);
                String wrong = "127.0.0.1:" + closed.getLocalPort();
                closed.close();
                a.input.setText(wrong);
                a.findViewById(R.id.netmgr_add_shortcut).performClick();
                row(a, wrong).performClick();
                // The refused attempt is reported in an alert titled Connection failed.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertNotNull(dialog);
                assertEquals("Connection failed", shadowOf(dialog).getTitle().toString());

                // With the failed address still in the input, delete removes its row and its entry
                // from getServers.
                a.findViewById(R.id.netmgr_del_shortcut).performClick();
                assertEquals(null, row(a, wrong));
                assertFalse(RemoteControlManager.getInstance().getServers().contains(wrong));
        }

        /**
         * Keeps the RFCOMM socket the app opens, so that the stand-in can serve it while the app waits
         * for its answer (the app makes it its channel only once it has answered).
         */
        @Implements(BluetoothDevice.class)
        public static class ShadowOpenedRfcomm extends ShadowBluetoothDevice {
                /**
                 * volatile because the app's thread stores the socket here while the serving
                 * thread polls for it.
                 */
                static volatile BluetoothSocket opened;

                @Implementation
                @Override
                protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
                        // Keeps the latest socket created and still returns the socket from
                        // Robolectric's own shadow unchanged.
                        BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
                        opened = socket;
                        return socket;
                }
        }

        @Test
        @Config(shadows = ShadowOpenedRfcomm.class)
        public void pairsWithFoundBluetoothDeviceAndConnectsOverRfcomm() throws Exception {
                // Started with --android; from this PC the test later expects ServerInfo type 2.
                pc = PcLink.start("--android");
                // Cleared so that a socket left from an earlier test is never served.
                ShadowOpenedRfcomm.opened = null;
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // The adapter is enabled and the device gets a name and a bond; the ACTION_FOUND
                // broadcast is how the screen learns of it, and its row label joins the name and
                // the address.
                shadowOf(adapter).setEnabled(true);
                BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
                shadowOf(device).setName("Tablet");
                shadowOf(device).setCreatedBond(true);
                final NetworkManagerActivity a = openDeviceScreen();
                RuntimeEnvironment.getApplication().sendBroadcast(
                                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
                final String label = "Tablet [00:11:22:33:44:55]";
                assertTrue(PcLink.await(5000, () -> row(a, label) != null));

                // the stand-in serves the RFCOMM socket the app opens
                Thread side = new Thread(() -> {
                        // Spins for up to 5 seconds until the app has created its socket, then
                        // serves it: the PC reads what the app writes through the output sink and
                        // writes the app's input through the feeder.
                        long end = System.currentTimeMillis() + 5000;
                        while (System.currentTimeMillis() < end) {
                                BluetoothSocket socket = ShadowOpenedRfcomm.opened;
                                if (socket != null) {
                                        ShadowBluetoothSocket s = shadowOf(socket);
                                        pc.serve(s.getOutputStreamSink(), s.getInputStreamFeeder(), "rfcomm");
                                        return;
                                }
                                Thread.yield();
                        }
                });
                side.start();
                // The side thread must be serving while this tap runs, and join then gives it up
                // to 5 seconds to finish.
                touch(a, row(a, label));
                side.join(5000);
                // A Bluetooth link gives a BluetoothTransport and connection type 1, and the row
                // must show Connected.
                assertTrue(CommandSender.getInstance(a).getTransport() instanceof BluetoothTransport);
                assertEquals(1, ConnectionInfo.getInstance(a).connectionType);
                assertEquals(2, ServerInfo.getInstance().type);
                assertTrue(RemoteControlManager.getInstance().isReady());
                assertEquals("Connected", state(a, label));
        }

        @Test
        public void hardwareKeysGoToThePcAndResumeReconnects() throws Exception {
                pc = PcLink.startConnected();
                ActivityController<CommonBaseActivity> c = Robolectric.buildActivity(CommonBaseActivity.class).setup();
                CommonBaseActivity screen = c.get();
                // The screen gets the sender as its session, so that its key handlers have
                // somewhere to send.
                screen.setSession(CommandSender.getInstance(screen));
                // Volume up, pressed and released, must reach the PC as PRESSDOWN and PRESSUP;
                // Back is pressed too but must never be sent.
                screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
                screen.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
                screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertTrue(pc.waitFor("<DHCC_SIMPLE>VK_VOLUME_UP;PRESSDOWN;0;0;</DHCC_SIMPLE>", 3000));
                assertTrue(pc.waitFor("<DHCC_SIMPLE>VK_VOLUME_UP;PRESSUP;0;0;</DHCC_SIMPLE>", 3000));
                // received is locked while it is iterated, since the PC's threads may add to it.
                synchronized (pc.received) {
                        for (String m : pc.received) {
                                assertFalse(m, m.contains("VK_BACK"));
                        }
                }

                // Pausing the screen and then dropping every session on the PC side makes the
                // manager lose readiness; resuming must connect again within 5 seconds.
                c.pause();
                pc.dropSessions();
                final RemoteControlManager m = RemoteControlManager.getInstance();
                assertTrue(PcLink.await(5000, () -> !m.isReady()));
                c.resume();
                assertTrue(PcLink.await(5000, () -> m.isReady()));
        }

        @Test
        public void messageFromThePcReachesTheListenerOfItsType() throws Exception {
                pc = PcLink.startConnected();
                // Slots for action, content, extra bytes and length, filled by the listener; the
                // latch marks that they are set.
                final Object[] got = new Object[4];
                final CountDownLatch done = new CountDownLatch(1);
                // Subscribes by message type; the PC then sends a message of that type on its
                // latest session, carrying three extra bytes.
                CommandSender.getInstance(null).subscribe("LRAppMannager", new ResponseListener() {
                        public void onResponse(String action, String content, byte[] extra, int length) {
                                got[0] = action;
                                got[1] = content;
                                got[2] = extra;
                                got[3] = length;
                                done.countDown();
                        }
                });
                Session s = pc.lastSession();
                s.send("LRAppMannager", "AppInfo", "<AppName>Notes</AppName>", new byte[] { 1, 2, 3 });
                assertTrue(done.await(5, TimeUnit.SECONDS));
                assertEquals("AppInfo", got[0]);
                assertEquals("<AppName>Notes</AppName>", got[1]);
                // A length of 3 and a last extra byte of 3 show that the extra bytes arrive whole.
                assertEquals(3, got[3]);
                assertEquals(3, ((byte[]) got[2])[2]);
        }

        @Test
        public void listedPcTakesATouchOnTheWindow() throws Exception {
                pc = PcLink.start();
                final NetworkManagerActivity a = openDeviceScreen();
                final String label = PcLink.label(pc);
                assertTrue(PcLink.await(5000, () -> row(a, label) != null));

                // Stopping the scan by touch also shows that nothing covers the toggle.
                touch(a, a.findViewById(R.id.netmgr_scan_toggle));
                assertEquals("Scan", ((Button) a.findViewById(R.id.netmgr_scan_toggle)).getText().toString());
                touch(a, row(a, label));
                // A touch on the row connects just as performClick does: the manager is ready, the
                // type is 2, the row shows Connected and the PC gets the Query.
                assertTrue(RemoteControlManager.getInstance().isReady());
                assertEquals(2, ConnectionInfo.getInstance(a).connectionType);
                assertEquals("Connected", state(a, label));
                assertTrue(pc.waitFor("<LRCMDAction>Query</LRCMDAction>", 3000));
                // the About text waits hidden for its tab, as a TabHost keeps it: nothing lies over the list
                assertEquals(View.GONE, a.findViewById(R.id.tab_note).getVisibility());
        }

        @Test
        public void reopenedDeviceScreenDisconnectsOnTapOfTheConnectedRow() throws Exception {
                pc = PcLink.start();
                final String label = PcLink.label(pc);
                // The controller is kept so the first screen can be paused, stopped and destroyed
                // by hand after Back.
                ActivityController<NetworkManagerActivity> first = Robolectric.buildActivity(NetworkManagerActivity.class).setup();
                final NetworkManagerActivity a = first.get();
                assertTrue(PcLink.await(5000, () -> row(a, label) != null));
                touch(a, row(a, label));
                final RemoteControlManager m = RemoteControlManager.getInstance();
                assertTrue(m.isReady());

                // Back closes the screen; the connection stays
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                shadowOf(Looper.getMainLooper()).idle();
                // Back finishes the screen, and destroying it must leave the manager connected.
                assertTrue(a.isFinishing());
                first.pause().stop().destroy();
                assertTrue(m.isReady());

                final NetworkManagerActivity b = openDeviceScreen();
                // The new screen has to show the existing link as Connected without another tap.
                assertTrue(PcLink.await(5000, () -> row(b, label) != null && "Connected".equals(state(b, label))));
                // The session is taken before the tap so that its closing can be checked
                // afterwards.
                final Session link = pc.lastSession();
                touch(b, row(b, label));
                // A tap on the connected row disconnects: the manager is not ready, the type is
                // -1, the sender state is 0 and the row returns to Tap to connect.
                assertFalse(m.isReady());
                assertEquals(-1, ConnectionInfo.getInstance(b).connectionType);
                assertEquals(0, CommandSender.getInstance(b).state);
                assertEquals("Tap to connect", state(b, label));
                assertTrue("the PC sees the link closed", PcLink.await(5000, () -> !link.isOpen()));
                // nothing to reconnect to on resume
                assertEquals(null, m.config.lastTarget);

                // and a further tap connects again
                touch(b, row(b, label));
                // The tap after the disconnect connects again, so the row toggles between the two
                // states.
                assertTrue(m.isReady());
                assertEquals("Connected", state(b, label));
        }

        @Test
        public void failedAttemptLeavesTheConnectedPcConnected() throws Exception {
                pc = PcLink.start();
                final String label = PcLink.label(pc);
                final NetworkManagerActivity a = openDeviceScreen();
                assertTrue(PcLink.await(5000, () -> row(a, label) != null));
                touch(a, row(a, label));
                RemoteControlManager m = RemoteControlManager.getInstance();
                CommandSender sender = CommandSender.getInstance(a);
                assertTrue(m.isReady());
                // The first link's transport is kept, so the test can check later that the failed
                // attempt did not replace it.
                Transport link = sender.getTransport();

                // try-with-resources closes the silent peer and every socket it accepted, even
                // when an assertion fails.
                try (SilentPeer silent = new SilentPeer()) {
                        String wrong = silent.address();
                        a.input.setText(wrong);
                        // Adding the shortcut and tapping its row also go through touch, so
                        // dialogs or views lying over them would make the test fail.
                        touch(a, a.findViewById(R.id.netmgr_add_shortcut));
                        touch(a, row(a, wrong));
                        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                        assertNotNull(dialog);
                        assertTrue(dialog.isShowing());
                        assertEquals("Connection failed", shadowOf(dialog).getTitle().toString());
                        // the attempt asked the silent peer and gave it up
                        assertTrue(silent.heardUntilClosed().contains("<LRCMDType>ServerInfo</LRCMDType>"));
                        // Dismissed so that later touches reach the screen and not the dialog.
                        dialog.dismiss();

                        // the app and the screen agree: the PC connected before still is
                        assertSame(link, sender.getTransport());
                        assertTrue(m.isReady());
                        assertEquals(1, sender.state);
                        assertEquals(2, ConnectionInfo.getInstance(a).connectionType);
                        assertEquals("Connected", state(a, label));
                        assertEquals("Tap to connect", state(a, wrong));
                        // A key message still reaches the first PC over the transport it kept.
                        sender.send("<DHCC_SIMPLE>VK_C;PRESSDOWN;0;0;</DHCC_SIMPLE>");
                        assertTrue(pc.waitFor("VK_C;PRESSDOWN", 3000));

                        // and a tap on its row still disconnects it
                        touch(a, row(a, label));
                        // After the disconnect the manager is not ready and the first PC's row
                        // shows Tap to connect again.
                        assertFalse(m.isReady());
                        assertEquals("Tap to connect", state(a, label));
                }
        }
}
