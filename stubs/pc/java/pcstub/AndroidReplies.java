package pcstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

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
                BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color((name.hashCode() & 0x7f7f7f) + 0x202020));
                g.fillRect(0, 0, size, size);
                g.setColor(Color.WHITE);
                g.fillOval(size / 4, size / 4, size / 2, size / 2);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
        }
}
