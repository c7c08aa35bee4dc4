package pcstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the desktop program's screen and sound service of the remote screen. After the
 * app's visual;start it streams SCREEN_FRAME messages (a JPEG of a desktop it draws from its own
 * state: the pointer where the app's mouse;move put it, one mark per click) and, while the app
 * has sound on, SOUND_FRAME messages cut from the MP3 file given as --sound FILE (looped), until
 * visual;stop. The pointer, button and wheel messages are printed like every other message.
 */
public final class VisualReplies implements PcStandIn.Replies {
        /** Size of the drawn desktop, in pixels. */
        public static final int WIDTH = 480, HEIGHT = 300;
        public static final Color DESKTOP = new Color(0x1E, 0x5A, 0xA0), POINTER = new Color(0xE0, 0x10, 0x10);
        static final Color WINDOW = Color.WHITE, TITLE = new Color(0x20, 0x50, 0xC0), TASKBAR = new Color(0x30, 0x30, 0x30);
        /** Time between two frames of each kind. */
        static final int TICK_MS = 250;

        private byte[] mp3;
        private int mp3Rate;
        private final Map<Session, Stream> streams = new HashMap<Session, Stream>();

        /** The pointer, in 0..65535 of the screen like the app's mouse;move, and the clicks seen. */
        public volatile int pointerX = 32768, pointerY = 32768;
        public volatile int leftClicks, rightClicks;

        public void install(final PcStandIn pc) {
                String file = pc.option("sound", null);
                if (file != null) {
                        try {
                                mp3 = Files.readAllBytes(new File(file).toPath());
                                mp3Rate = bitrate(mp3);
                        } catch (IOException e) {
                                System.out.println("[pc] cannot read sound file " + file + ": " + e);
                        }
                }
                pc.on("visual", new PcStandIn.Handler() {
                        public void handle(Session s, String action, String content, byte[] extra) {
                                String[] f = content.split(";");
                                Stream st = stream(s);
                                if (action.equals("start")) {
                                        st.start();
                                } else if (action.equals("stop")) {
                                        st.running = false;
                                } else if (action.equals("video")) {
                                        st.video = f[2].equals("1");
                                } else if (action.equals("sound")) {
                                        st.sound = f[2].equals("1");
                                }
                        }
                });
                pc.on("mouse", new PcStandIn.Handler() {
                        public void handle(Session s, String action, String content, byte[] extra) {
                                String[] f = content.split(";");
                                if (action.equals("move")) {
                                        pointerX = Math.max(0, Math.min(65535, Integer.parseInt(f[2])));
                                        pointerY = Math.max(0, Math.min(65535, Integer.parseInt(f[3])));
                                }
                        }
                });
                pc.on("lbutton", new PcStandIn.Handler() {
                        public void handle(Session s, String action, String content, byte[] extra) {
                                if (action.equals("PRESSDOWN"))
                                        leftClicks++;
                        }
                });
                pc.on("rbutton", new PcStandIn.Handler() {
                        public void handle(Session s, String action, String content, byte[] extra) {
                                if (action.equals("PRESSDOWN"))
                                        rightClicks++;
                        }
                });
        }

        private synchronized Stream stream(Session s) {
                Stream st = streams.get(s);
                if (st == null) {
                        st = new Stream(s);
                        streams.put(s, st);
                }
                return st;
        }

        /** Bit rate (bits per second) of the first MPEG-1 layer III frame, after an ID3v2 tag if any. */
        static int bitrate(byte[] mp3) {
                int[] rates = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
                int i = 0;
                if (mp3.length > 10 && mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3') {
                        i = 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | (mp3[9] & 0x7f));
                }
                for (; i + 2 < mp3.length; i++) {
                        if ((mp3[i] & 0xff) == 0xff && (mp3[i + 1] & 0xfe) == 0xfa) {
                                int index = (mp3[i + 2] & 0xf0) >> 4;
                                if (index > 0 && index < rates.length) {
                                        return rates[index] * 1000;
                                }
                        }
                }
                return 128000;
        }

        /** The desktop as the stand-in shows it now, as JPEG. */
        public byte[] screen() throws IOException {
                BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(DESKTOP);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.setColor(WINDOW);
                g.fillRect(60, 40, 240, 160);
                g.setColor(TITLE);
                g.fillRect(60, 40, 240, 20);
                g.setColor(TASKBAR);
                g.fillRect(0, HEIGHT - 24, WIDTH, 24);
                for (int i = 0; i < Math.min(leftClicks, 20); i++) {
                        g.setColor(Color.GREEN);
                        g.fillRect(6 + i * 12, HEIGHT - 18, 8, 12);
                }
                for (int i = 0; i < Math.min(rightClicks, 10); i++) {
                        g.setColor(Color.ORANGE);
                        g.fillRect(WIDTH - 14 - i * 12, HEIGHT - 18, 8, 12);
                }
                int x = (int) ((long) pointerX * WIDTH / 65536), y = (int) ((long) pointerY * HEIGHT / 65536);
                g.setColor(POINTER);
                g.fillPolygon(new int[] { x, x, x + 12 }, new int[] { y, y + 18, y + 12 }, 3);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", out);
                return out.toByteArray();
        }

        /** Frames to one app connection, from its visual;start to its visual;stop. */
        final class Stream implements Runnable {
                final Session session;
                volatile boolean running, video = true, sound;
                private Thread thread;
                private int soundAt;

                Stream(Session session) {
                        this.session = session;
                }

                synchronized void start() {
                        running = true;
                        if (thread == null || !thread.isAlive()) {
                                thread = PcStandIn.thread("visual " + session.peer, this);
                        }
                }

                public void run() {
                        try {
                                while (running && session.isOpen()) {
                                        if (sound && mp3 != null) {
                                                int n = Math.min(mp3Rate / 8 * TICK_MS / 1000, mp3.length);
                                                byte[] chunk = new byte[n];
                                                for (int i = 0; i < n; i++) {
                                                        chunk[i] = mp3[(soundAt + i) % mp3.length];
                                                }
                                                soundAt = (soundAt + n) % mp3.length;
                                                send("SOUND_FRAME", "", chunk);
                                        }
                                        if (video) {
                                                send("SCREEN_FRAME", "<FRAME_TYPE>0</FRAME_TYPE><MOUSE_X>" + pointerX + "</MOUSE_X><MOUSE_Y>"
                                                                + pointerY + "</MOUSE_Y>", screen());
                                        }
                                        Thread.sleep(TICK_MS);
                                }
                        } catch (IOException e) {
                                // the app went away
                        } catch (InterruptedException e) {
                                // stopping
                        }
                }

                private void send(String type, String fields, byte[] body) throws IOException {
                        synchronized (session) {
                                session.send("<DHCC_SIMPLE><LRCMDType>" + type + "</LRCMDType><FRAME_SIZE>" + body.length + "</FRAME_SIZE>"
                                                + fields + "</DHCC_SIMPLE>");
                                session.write(body, body.length);
                        }
                }
        }
}
