package app.TalviVo.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The connection manager (RemoteSession's callers use it too). It finds PCs by a UDP scan and
 * Bluetooth devices by discovery, and connects: a scanned PC over ReliableUdpChannel, a typed and
 * saved address over TCP (SocketTransport), a Bluetooth device over RFCOMM (BluetoothTransport).
 * On connecting the PC answers with its ServerInfo, read from the new transport alone; only then
 * does the manager set ControlMode, make the transport CommandSender's channel (a target that does
 * not answer leaves the current channel working) and post what 0 to the registered handlers (1
 * when the scan lists grow, 5 when the scan ends, 111 when the channel is lost).
 */
public final class RemoteControlManager {

        /** Connection settings (preferences file PREFS); every number the connection uses is here. */
        public static final class Config {
                public static final String PREFS = "connection";
                /** Where the scan datagram goes (pref "scan_address", "scan_port"). */
                public String scanAddress = "255.255.255.255";
                public int scanPort = 19190;
                /** The PC's service port, TCP and reliable UDP (pref "port"). */
                public int port = 19191;
                /** A scan lasts scanMillis, sending its query every second. */
                public int scanMillis = 10000;
                /** How long a connect waits for the socket and the ServerInfo answer. */
                public int connectMillis = 3000;
                /** RFCOMM service id (the serial port profile). */
                public UUID rfcommUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                /** The address last typed in the device screen (pref "typed_address"). */
                public String typedAddress = "";
                /** The target of the last connection, e.g. "udp:host:port" (pref "last_target"). */
                public String lastTarget;
                /** Typed PC addresses saved as server entries (pref "shortcuts", one a line). */
                public LinkedHashSet<String> shortcuts = new LinkedHashSet<String>();
                Context context;

                /** Reads the saved settings (once for the application). */
                public void load(Context c) {
                        if (context == c.getApplicationContext()) {
                                return;
                        }
                        context = c.getApplicationContext();
                        Config d = new Config();
                        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                        scanAddress = p.getString("scan_address", d.scanAddress);
                        scanPort = p.getInt("scan_port", d.scanPort);
                        port = p.getInt("port", d.port);
                        typedAddress = p.getString("typed_address", d.typedAddress);
                        lastTarget = p.getString("last_target", d.lastTarget);
                        String saved = p.getString("shortcuts", "");
                        shortcuts.clear();
                        if (saved.length() > 0) {
                                shortcuts.addAll(Arrays.asList(saved.split("\n")));
                        }
                }

                public void save() {
                        if (context == null) {
                                return;
                        }
                        StringBuilder saved = new StringBuilder();
                        for (String s : shortcuts) {
                                saved.append(saved.length() > 0 ? "\n" : "").append(s);
                        }
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                        .putString("typed_address", typedAddress).putString("last_target", lastTarget)
                                        .putString("shortcuts", saved.toString()).commit();
                }
        }

        private static final Charset UTF8 = Charset.forName("UTF-8");
        static final String QUERY = "<DHCC_SIMPLE><LRCMDType>ServerInfo</LRCMDType><LRCMDAction>Query</LRCMDAction></DHCC_SIMPLE>";
        private static RemoteControlManager instance;
        /** Set by the main screen while it is up. */
        public static boolean active;
        /** Cleared when the user launches a function without a connection. */
        public static boolean pending;

        public final Config config = new Config();
        private final ArrayList<Handler> handlers = new ArrayList<Handler>();
        /** label → target ("udp:host:port", "tcp:host:port", "bt:address") */
        private final LinkedHashMap<String, String> servers = new LinkedHashMap<String, String>();
        private final LinkedHashMap<String, String> devices = new LinkedHashMap<String, String>();
        private volatile boolean busy;
        private volatile boolean scanning;
        /** Counts scans, so a stopped scan's thread ends even when a new scan has started. */
        private volatile int scanId;
        private volatile String current;
        private BroadcastReceiver finder;
        private Context finderContext;

        public static synchronized RemoteControlManager getInstance() {
                if (instance == null) {
                        instance = new RemoteControlManager();
                }
                return instance;
        }

        private CommandSender sender() {
                return CommandSender.getInstance(config.context);
        }

        /** Adds a screen's handler; a new one gets what 1 at once, for what came while none was registered. */
        public void register(Activity activity, Handler handler) {
                config.load(activity);
                synchronized (handlers) {
                        if (!handlers.contains(handler)) {
                                handlers.add(handler);
                                handler.sendEmptyMessage(1);
                        }
                }
        }

        /** Forgets the handlers registered so far; the resumed screen registers its own. */
        public void reset() {
                synchronized (handlers) {
                        handlers.clear();
                }
        }

        void post(int what) {
                synchronized (handlers) {
                        for (Handler h : handlers) {
                                h.sendEmptyMessage(what);
                        }
                }
        }

        /** Brings the sender in line with the channel and lets the screens redraw. */
        public void refresh() {
                if (CommandSender.isEnabled()) {
                        sender().reset();
                }
                post(0);
        }

        /** The channel ended (called on its reader thread). */
        void onClosed() {
                ConnectionInfo.getInstance(null).connectionType = -1;
                current = null;
                post(111);
        }

        public boolean isReady() {
                return CommandSender.isEnabled() && sender().getTransport() != null;
        }

        /** Reconnects to the last target in the background, when there is one. */
        public void connect() {
                final String target = config.lastTarget;
                if (target == null || busy || isReady()) {
                        return;
                }
                new Thread(new Runnable() {
                        public void run() {
                                open(target, null);
                        }
                }, "reconnect").start();
        }

        public boolean isBusy() {
                return busy;
        }

        public ArrayList<String> getServers() {
                synchronized (servers) {
                        ArrayList<String> labels = new ArrayList<String>(servers.keySet());
                        for (String s : config.shortcuts) {
                                if (!labels.contains(s)) {
                                        labels.add(s);
                                }
                        }
                        return labels;
                }
        }

        public ArrayList<String> getDevices() {
                synchronized (devices) {
                        return new ArrayList<String>(devices.keySet());
                }
        }

        /** The label of the connected entry, or null. */
        String getCurrent() {
                return isReady() ? current : null;
        }

        /** Connects to a listed server: a scanned one over reliable UDP, a saved address over TCP. */
        public boolean connectTo(String label) {
                String target;
                synchronized (servers) {
                        target = servers.get(label);
                }
                if (target == null && config.shortcuts.contains(label)) {
                        target = "tcp:" + label;
                }
                return target != null && open(target, label);
        }

        /** Pairs with a listed Bluetooth device when it is not paired yet, and connects over RFCOMM. */
        public boolean pair(String label) {
                String target;
                synchronized (devices) {
                        target = devices.get(label);
                }
                if (target == null) {
                        return false;
                }
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice device = adapter.getRemoteDevice(target.substring(3));
                if (device.getBondState() != BluetoothDevice.BOND_BONDED && !device.createBond()) {
                        return false;
                }
                return open(target, label);
        }

        /** Drops the connection to the selected entry. */
        public void clearSelection() {
                config.lastTarget = null;
                config.save();
                if (CommandSender.isEnabled()) {
                        sender().setTransport(null);
                }
                ConnectionInfo.getInstance(null).connectionType = -1;
                current = null;
                post(0);
        }

        /** host or host:port, with the service port when none is given. */
        private String[] hostPort(String address) {
                int colon = address.lastIndexOf(':');
                if (colon < 0) {
                        return new String[] { address, String.valueOf(config.port) };
                }
                return new String[] { address.substring(0, colon), address.substring(colon + 1) };
        }

        private Transport openTransport(String target) throws Exception {
                String kind = target.substring(0, 3);
                String where = target.substring(4);
                if (kind.equals("bt:")) {
                        where = target.substring(3);
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        adapter.cancelDiscovery();
                        BluetoothSocket socket = adapter.getRemoteDevice(where)
                                        .createRfcommSocketToServiceRecord(config.rfcommUuid);
                        socket.connect();
                        return new BluetoothTransport(socket);
                }
                String[] hp = hostPort(where);
                InetSocketAddress address = new InetSocketAddress(hp[0], Integer.parseInt(hp[1]));
                if (kind.equals("udp")) {
                        return new ReliableUdpChannel(new DatagramSocket(), address);
                }
                Socket socket = new Socket();
                socket.connect(address, config.connectMillis);
                return new SocketTransport(socket);
        }

        /**
         * Opens the target and asks it for its ServerInfo on its own, while the current channel goes on
         * working; only a target that answers in time becomes CommandSender's channel (which closes the
         * old one). A target that fails or stays silent is closed and leaves the current connection as
         * it was.
         */
        private boolean open(String target, String label) {
                synchronized (this) {
                        if (busy) {
                                return false;
                        }
                        busy = true;
                }
                try {
                        Transport t;
                        try {
                                t = openTransport(target);
                        } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                        }
                        Answer answer = new Answer(t, config.port);
                        ServerInfo info = answer.ask(config.connectMillis);
                        if (info == null) {
                                t.close();
                                return false;
                        }
                        CommandSender s = sender();
                        s.setTransport(t, answer.rest);
                        ServerInfo.setInstance(info);
                        ControlMode.getInstance().setMode(info.type, info.version);
                        ConnectionInfo.getInstance(null).connectionType = t.getTransportType();
                        current = label != null ? label : labelOf(target);
                        config.lastTarget = target;
                        config.save();
                        s.reset();
                        post(0);
                        return true;
                } finally {
                        busy = false;
                }
        }

        /**
         * A new transport's answer to the ServerInfo query, read on a thread of its own before the
         * transport is handed to CommandSender. The reading stops with the read that completes the
         * answer; what else came (messages before it, bytes after it) is kept in rest for the channel.
         */
        static final class Answer implements Runnable {
                private static final String END = "</DHCC_SIMPLE>";
                private final Transport transport;
                private final int defaultPort;
                private final CountDownLatch done = new CountDownLatch(1);
                private volatile ServerInfo info;
                /** The bytes read besides the answer, in order; valid once ask has an answer. */
                volatile byte[] rest = new byte[0];

                Answer(Transport transport, int defaultPort) {
                        this.transport = transport;
                        this.defaultPort = defaultPort;
                }

                /** Sends the query and waits at most millis for the answer; null when none came. */
                ServerInfo ask(int millis) {
                        try {
                                byte[] query = QUERY.getBytes(UTF8);
                                if (transport.write(query, query.length) != query.length) {
                                        return null;
                                }
                        } catch (java.io.IOException e) {
                                e.printStackTrace();
                                return null;
                        }
                        Thread reader = new Thread(this, "ServerInfo answer");
                        reader.setDaemon(true);
                        reader.start();
                        try {
                                done.await(millis, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                        }
                        return info;
                }

                @Override
                public void run() {
                        java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        try {
                                for (;;) {
                                        int n = transport.read(buf, 0, buf.length);
                                        if (n <= 0) {
                                                return;
                                        }
                                        got.write(buf, 0, n);
                                        if (find(got.toByteArray())) {
                                                return;
                                        }
                                }
                        } catch (Exception e) {
                                // the transport ended (or was closed when the wait ran out)
                        } finally {
                                done.countDown();
                        }
                }

                /** Looks through the complete messages in all for the answer; true when found. */
                private boolean find(byte[] all) {
                        int at = 0;
                        for (;;) {
                                int end = CommandSender.indexOf(all, at, END);
                                if (end < 0) {
                                        return false;
                                }
                                end += END.length();
                                String message = new String(all, at, end - at, UTF8);
                                if ("ServerInfo".equals(ParamParser.getParam(message, "LRCMDType"))) {
                                        ServerInfo answered = ServerInfo.parse(ParamParser.getParam(message, "LRCMDContent"),
                                                        null, defaultPort);
                                        if (answered != null) {
                                                byte[] others = new byte[all.length - (end - at)];
                                                System.arraycopy(all, 0, others, 0, at);
                                                System.arraycopy(all, end, others, at, all.length - end);
                                                rest = others;
                                                info = answered;
                                                return true;
                                        }
                                }
                                String size = ParamParser.getParam(message, "LRCMDExtraSize");
                                int extra = 0;
                                try {
                                        extra = size == null ? 0 : Math.max(0, Integer.parseInt(size.trim()));
                                } catch (NumberFormatException e) {
                                        // no extra bytes
                                }
                                if (all.length - end < extra) {
                                        return false;
                                }
                                at = end + extra;
                        }
                }
        }

        private String labelOf(String target) {
                for (LinkedHashMap<String, String> list : Arrays.asList(servers, devices)) {
                        for (java.util.Map.Entry<String, String> e : list.entrySet()) {
                                if (e.getValue().equals(target)) {
                                        return e.getKey();
                                }
                        }
                }
                return target.substring(target.indexOf(':') + 1);
        }

        /** Lists PCs answering the UDP scan and Bluetooth devices, posting what 1 as they come. */
        public void startScan(Handler handler) {
                synchronized (handlers) {
                        if (handler != null && !handlers.contains(handler)) {
                                handlers.add(handler);
                        }
                }
                if (scanning) {
                        return;
                }
                scanning = true;
                final int id = ++scanId;
                startDiscovery();
                new Thread(new Runnable() {
                        public void run() {
                                scan(id);
                        }
                }, "scan").start();
        }

        public void stopScan() {
                scanning = false;
        }

        private void scan(int id) {
                DatagramSocket socket = null;
                try {
                        socket = new DatagramSocket();
                        socket.setBroadcast(true);
                        socket.setSoTimeout(200);
                        byte[] query = QUERY.getBytes(UTF8);
                        byte[] buf = new byte[1300];
                        long end = System.currentTimeMillis() + config.scanMillis;
                        long next = 0;
                        while (scanning && scanId == id && System.currentTimeMillis() < end) {
                                if (System.currentTimeMillis() >= next) {
                                        next = System.currentTimeMillis() + 1000;
                                        socket.send(new DatagramPacket(query, query.length,
                                                        InetAddress.getByName(config.scanAddress), config.scanPort));
                                }
                                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                                try {
                                        socket.receive(reply);
                                } catch (java.net.SocketTimeoutException e) {
                                        continue;
                                }
                                String text = new String(buf, 0, reply.getLength(), UTF8);
                                if (!"ServerInfo".equals(ParamParser.getParam(text, "LRCMDType"))) {
                                        continue;
                                }
                                String host = reply.getAddress().getHostAddress();
                                ServerInfo info = ServerInfo.parse(ParamParser.getParam(text, "LRCMDContent"), host, config.port);
                                if (info == null) {
                                        continue;
                                }
                                String label = info.name + " @ " + host + ":" + info.port;
                                boolean added;
                                synchronized (servers) {
                                        added = servers.put(label, "udp:" + host + ":" + info.port) == null;
                                }
                                if (added) {
                                        post(1);
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        if (socket != null) {
                                socket.close();
                        }
                        if (scanId == id) {
                                scanning = false;
                                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                                if (adapter != null && adapter.isEnabled()) {
                                        adapter.cancelDiscovery();
                                }
                                post(5);
                        }
                }
        }

        private void addDevice(BluetoothDevice device) {
                String name = device.getName();
                String label = (name == null ? "" : name + " ") + "[" + device.getAddress() + "]";
                boolean added;
                synchronized (devices) {
                        added = devices.put(label, "bt:" + device.getAddress()) == null;
                }
                if (added) {
                        post(1);
                }
        }

        /** Paired devices are listed at once; others as discovery finds them. */
        private void startDiscovery() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || !adapter.isEnabled() || config.context == null) {
                        return;
                }
                for (BluetoothDevice device : new HashSet<BluetoothDevice>(adapter.getBondedDevices())) {
                        addDevice(device);
                }
                if (finderContext != config.context) {
                        finderContext = config.context;
                        finder = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                        if (device != null) {
                                                addDevice(device);
                                        }
                                }
                        };
                        config.context.registerReceiver(finder, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                }
                adapter.startDiscovery();
        }
}
