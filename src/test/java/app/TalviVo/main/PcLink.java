package app.TalviVo.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import pcstub.PcStandIn;

/**
 * Test helper: starts the PC stand-in on 127.0.0.1 with free ports, points the app's connection
 * settings at it, and connects the app the way the device screen does (scan, then connect to the
 * listed entry over reliable UDP).
 */
public final class PcLink {
        private PcLink() {
        }

        /** Starts a stand-in (extra arguments as on its command line, e.g. "--android"). */
        public static PcStandIn start(String... args) throws IOException {
                String[] all = new String[args.length + 6];
                System.arraycopy(new String[] { "--bind", "127.0.0.1", "--scan-port", "0", "--port", "0" }, 0, all, 0, 6);
                System.arraycopy(args, 0, all, 6, args.length);
                PcStandIn pc = new PcStandIn(all);
                pc.start();
                RemoteControlManager m = RemoteControlManager.getInstance();
                m.config.load(RuntimeEnvironment.getApplication());
                m.config.scanAddress = "127.0.0.1";
                m.config.scanPort = pc.scanPort;
                m.config.port = pc.port;
                CommandSender.getInstance(RuntimeEnvironment.getApplication());
                return pc;
        }

        /** The label the device screen lists the stand-in under. */
        public static String label(PcStandIn pc) {
                return pc.name + " @ 127.0.0.1:" + pc.port;
        }

        /** Scans until the stand-in is listed, then connects to it; fails the test when it can't. */
        public static void connect(PcStandIn pc) throws InterruptedException {
                RemoteControlManager m = RemoteControlManager.getInstance();
                m.startScan(null);
                long end = System.currentTimeMillis() + 5000;
                // a reconnect left running by an earlier screen keeps the manager busy until it gives up
                while ((m.isBusy() || !m.getServers().contains(label(pc))) && System.currentTimeMillis() < end) {
                        Thread.sleep(20);
                }
                assertTrue("connected to the PC stand-in", m.connectTo(label(pc)));
        }

        /** Starts a stand-in and connects the app to it. */
        public static PcStandIn startConnected(String... args) throws IOException, InterruptedException {
                PcStandIn pc = start(args);
                connect(pc);
                return pc;
        }

        /** Disconnects the app and stops the stand-in. */
        public static void stop(PcStandIn pc) {
                RemoteControlManager.getInstance().stopScan();
                RemoteControlManager.getInstance().clearSelection();
                pc.stop();
        }

        /** A condition a test waits for. */
        interface Check {
                boolean ok() throws Exception;
        }

        /** Runs the main looper until check holds, at most millis; tells whether it held. */
        static boolean await(long millis, Check check) throws Exception {
                long end = System.currentTimeMillis() + millis;
                while (System.currentTimeMillis() < end) {
                        shadowOf(Looper.getMainLooper()).idle();
                        if (check.ok()) {
                                return true;
                        }
                        Thread.sleep(20);
                }
                return false;
        }
}
