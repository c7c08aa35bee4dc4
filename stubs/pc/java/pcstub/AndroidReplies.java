package pcstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The Android-device side (stand-in started with --android): the app list from
 * --apps "Name[=package],Name[=package],..." (package default com.standin.name), each app with an
 * icon rendered here as a PNG, and RunApp, which it prints. Keys (id;PRESSDOWN/PRESSUP) and mouse
 * messages (lbutton, mouse;move, MouseShape) are printed as every message is.
 */
public final class AndroidReplies implements PcStandIn.Replies {
        private String[] names = new String[0];
        private String[] packages = new String[0];

        public void install(final PcStandIn pc) {
                if (pc.type != 2) {
                        return;
                }
                String list = pc.option("apps", "");
                String[] apps = list.length() == 0 ? new String[0] : list.split(",");
                names = new String[apps.length];
                packages = new String[apps.length];
                for (int i = 0; i < apps.length; i++) {
                        String[] pair = apps[i].trim().split("=", 2);
                        names[i] = pair[0];
                        packages[i] = pair.length > 1 ? pair[1] : "com.standin." + pair[0].toLowerCase().replaceAll("[^a-z0-9]", "");
                }
                pc.on("LRAppMannager", new PcStandIn.Handler() {
                        public void handle(Session s, String action, String content, byte[] extra) throws IOException {
                                if ("AppInfoReq".equals(action)) {
                                        s.send("LRAppMannager", "AppSummary", "<AppCount>" + names.length + "</AppCount>", null);
                                        for (int i = 0; i < names.length; i++) {
                                                s.send("LRAppMannager", "AppInfo", "<AppName>" + names[i] + "</AppName><PackageName>"
                                                                + packages[i] + "</PackageName>", icon(names[i]));
                                        }
                                } else if ("RunApp".equals(action)) {
                                        String pkg = Session.value(content, "PackageName");
                                        String name = "unknown app";
                                        for (int i = 0; i < packages.length; i++) {
                                                if (packages[i].equals(pkg)) {
                                                        name = names[i];
                                                }
                                        }
                                        System.out.println("[pc " + s.peer + "] RunApp: starting " + name + " (" + pkg + ")");
                                }
                        }
                });
        }

        /** A 48x48 PNG: a square in a colour taken from the name, with a white disc. */
        static byte[] icon(String name) throws IOException {
                int size = 48;
                int rgb = (name.hashCode() & 0x7f7f7f) + 0x202020;
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                for (int y = 0; y < size; y++) {
                        raw.write(0);
                        for (int x = 0; x < size; x++) {
                                int dx = x - size / 2, dy = y - size / 2;
                                boolean disc = dx * dx + dy * dy < (size / 4) * (size / 4);
                                raw.write(disc ? 255 : (rgb >> 16) & 255);
                                raw.write(disc ? 255 : (rgb >> 8) & 255);
                                raw.write(disc ? 255 : rgb & 255);
                        }
                }
                Deflater deflater = new Deflater();
                deflater.setInput(raw.toByteArray());
                deflater.finish();
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                while (!deflater.finished()) {
                        packed.write(buf, 0, deflater.deflate(buf));
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                ByteArrayOutputStream header = new ByteArrayOutputStream();
                writeInt(header, size);
                writeInt(header, size);
                header.write(new byte[] {8, 2, 0, 0, 0});
                chunk(png, "IHDR", header.toByteArray());
                chunk(png, "IDAT", packed.toByteArray());
                chunk(png, "IEND", new byte[0]);
                return png.toByteArray();
        }

        private static void writeInt(ByteArrayOutputStream out, int v) {
                out.write(v >>> 24);
                out.write(v >>> 16);
                out.write(v >>> 8);
                out.write(v);
        }

        private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
                writeInt(png, data.length);
                byte[] t = type.getBytes("US-ASCII");
                png.write(t);
                png.write(data);
                CRC32 crc = new CRC32();
                crc.update(t);
                crc.update(data);
                writeInt(png, (int) crc.getValue());
        }
}
