package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pcstub.PcStandIn;
import pcstub.Session;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
        private PcStandIn pc;

        @After
        public void tearDown() {
                if (pc != null) {
                        PcLink.stop(pc);
                }
        }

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
                return Robolectric.buildActivity(NetworkManagerActivity.class).setup().get();
        }

        @Test
        public void scanListsStandInAndToggleStopsAndStarts() throws Exception {
                pc = PcLink.start();
                final NetworkManagerActivity a = openDeviceScreen();
                Button toggle = (Button) a.findViewById(R.id.netmgr_scan_toggle);
                TextView status = (TextView) a.findViewById(R.id.netmgr_scan_text);
                assertEquals("Stop", toggle.getText().toString());
                assertEquals(Color.parseColor("#ff8800"), status.getCurrentTextColor());
                assertTrue(PcLink.await(5000, () -> row(a, PcLink.label(pc)) != null));

                toggle.performClick();
                assertEquals("Scan", toggle.getText().toString());
                assertEquals(Color.BLACK, status.getCurrentTextColor());
                toggle.performClick();
                assertEquals("Stop", toggle.getText().toString());
        }

        @Test
        public void tapOnScannedServerConnectsOverReliableUdp() throws Exception {
                pc = PcLink.start("--version", "20900");
                final NetworkManagerActivity a = openDeviceScreen();
                assertTrue(PcLink.await(5000, () -> row(a, PcLink.label(pc)) != null));
                row(a, PcLink.label(pc)).performClick();

                assertEquals(1, CommandSender.getInstance(a).state);
                assertEquals(2, ConnectionInfo.getInstance(a).connectionType);
                assertEquals(20900, ServerInfo.getInstance().getVersion());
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
                a.input.setText(address);
                a.findViewById(R.id.netmgr_add_shortcut).performClick();
                row(a, address).performClick();
                assertEquals(0, ConnectionInfo.getInstance(a).connectionType);
                assertTrue(RemoteControlManager.getInstance().isReady());
                assertTrue(pc.waitFor("<LRCMDAction>Query</LRCMDAction>", 3000));

                ServerSocket closed = new ServerSocket(0);
                String wrong = "127.0.0.1:" + closed.getLocalPort();
                closed.close();
                a.input.setText(wrong);
                a.findViewById(R.id.netmgr_add_shortcut).performClick();
                row(a, wrong).performClick();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertNotNull(dialog);
                assertEquals("Connection failed", shadowOf(dialog).getTitle().toString());

                a.findViewById(R.id.netmgr_del_shortcut).performClick();
                assertEquals(null, row(a, wrong));
                assertFalse(RemoteControlManager.getInstance().getServers().contains(wrong));
        }

        @Test
        public void pairsWithFoundBluetoothDeviceAndConnectsOverRfcomm() throws Exception {
                pc = PcLink.start("--android");
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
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
                        long end = System.currentTimeMillis() + 5000;
                        while (System.currentTimeMillis() < end) {
                                Transport t = CommandSender.getInstance(null).getTransport();
                                if (t instanceof BluetoothTransport) {
                                        try {
                                                Field f = BluetoothTransport.class.getDeclaredField("socket");
                                                f.setAccessible(true);
                                                ShadowBluetoothSocket s = shadowOf((BluetoothSocket) f.get(t));
                                                pc.serve(s.getOutputStreamSink(), s.getInputStreamFeeder(), "rfcomm");
                                        } catch (Exception e) {
                                                throw new RuntimeException(e);
                                        }
                                        return;
                                }
                                Thread.yield();
                        }
                });
                side.start();
                row(a, label).performClick();
                side.join(5000);
                assertEquals(1, ConnectionInfo.getInstance(a).connectionType);
                assertEquals(2, ServerInfo.getInstance().type);
                assertTrue(RemoteControlManager.getInstance().isReady());
        }

        @Test
        public void hardwareKeysGoToThePcAndResumeReconnects() throws Exception {
                pc = PcLink.startConnected();
                ActivityController<CommonBaseActivity> c = Robolectric.buildActivity(CommonBaseActivity.class).setup();
                CommonBaseActivity screen = c.get();
                screen.setSession(CommandSender.getSession(screen));
                screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
                screen.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
                screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertTrue(pc.waitFor("<DHCC_SIMPLE>VK_VOLUME_UP;PRESSDOWN;0;0;</DHCC_SIMPLE>", 3000));
                assertTrue(pc.waitFor("<DHCC_SIMPLE>VK_VOLUME_UP;PRESSUP;0;0;</DHCC_SIMPLE>", 3000));
                synchronized (pc.received) {
                        for (String m : pc.received) {
                                assertFalse(m, m.contains("VK_BACK"));
                        }
                }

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
                final Object[] got = new Object[4];
                final CountDownLatch done = new CountDownLatch(1);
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
                assertEquals(3, got[3]);
                assertEquals(3, ((byte[]) got[2])[2]);
        }
}
