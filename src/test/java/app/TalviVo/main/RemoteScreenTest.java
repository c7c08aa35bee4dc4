/*
 * Drives the remote screen end to end. Each test stores settings, starts a PcStandIn server and
 * connects to it, and opens RemoteVisualActivity from the main screen's tile. It then gives the
 * activity a bitmap-backed surface and waits until the server sees the start request. Two shadows
 * replace the display and the audio device, so drawn frames and written PCM can be counted and
 * inspected. The tests then cover drawn frames and letter-boxing, touches and keys turned into
 * mouse and wheel messages, zoom limits, sound with video sync, the pop-up and phone keyboards,
 * the old-server dialog, and settings applied on return.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import pcstub.PcStandIn;
import pcstub.VisualReplies;

/** Issue 9: the remote screen, from the main screen's tile, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RemoteScreenTest.ShadowScreen.class, RemoteScreenTest.ShadowSpeaker.class})
public class RemoteScreenTest {
    /** The display's part: the surface the render thread locks is a bitmap the test can look at. */
    @Implements(SurfaceView.class)
    public static class ShadowScreen extends ShadowSurfaceView {
        /**
         * Each shadowed SurfaceView holds one Screen. getHolder returns it, so the activity's
         * surfaceHolder is this object.
         */
        final Screen screen = new Screen();

        @Implementation
        protected SurfaceHolder getHolder() {
            return screen;
        }
    }

    public static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Volatile because the render thread reads it while the test thread sets it once the view
         * has a size.
         */
        volatile Bitmap bitmap;
        /**
         * Counts posted frames; awaitFrames compares against it to tell that new frames were
         * drawn.
         */
        final AtomicInteger posted = new AtomicInteger();

        @Override
        public Canvas lockCanvas() {
            // Returns null until the test sets a bitmap, so drawing before then gets no canvas.
            // After that each lock gives a canvas drawing straight into the bitmap.
            return bitmap == null ? null : new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only counts posts; the pixels are already in bitmap because the canvas draws into it
            // directly.
            posted.incrementAndGet();
        }
    }

    /** The audio device's part: takes the 16-bit PCM the app writes and plays it at once. */
    @Implements(AudioTrack.class)
    public static class ShadowSpeaker extends ShadowAudioTrack {
        /**
         * Static so tests can read them without a reference to the track: the largest absolute
         * sample seen, and the track written last.
         */
        static final AtomicInteger loudest = new AtomicInteger();
        static volatile AudioTrack last;
        /** While set, a write waits for it: a slow device. */
        static volatile CountDownLatch hold;
        @RealObject AudioTrack real;
        /**
         * Samples written to this track. The same number is reported as the playback head
         * position, so the device appears to have played everything it was given at once.
         */
        int frames;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Read once into a local, so a reset to null by the test thread can't fall between the
            // check and the await.
            CountDownLatch h = hold;
            try {
                // Waits at most 10 s; on timeout the write simply carries on.
                if (h != null)
                    h.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            for (int i = offset; i < offset + size; i++)
                loudest.set(Math.max(loudest.get(), Math.abs(data[i])));
            frames += size;
            last = real;
            // Every sample is reported as accepted.
            return size;
        }

        @Implementation
        protected int getPlaybackHeadPosition() {
            return frames;
        }
    }


    private PcStandIn pc;
    private ActivityController<RemoteVisualActivity> controller;
    private RemoteVisualActivity a;
    private Screen screen;

    // Closes the activity first so its rendering and network work stop, then disconnects and stops
    // the server. Both null checks cover tests that failed before setting these fields.
    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        if (pc != null)
            PcLink.stop(pc);
    }


    private void awaitPc(String text) throws Exception {
        // Fails with the expected text in the message if the server doesn't report it within 8000
        // ms.
        assertTrue("stand-in got " + text, pc.waitFor(text, 8000));
    }

    private int count(String text) {
        int n = 0;
        // Locked because the network thread appends to the same list. Counts the messages
        // containing text, which lets a test tell a new start request from earlier ones.
        synchronized (pc.received) {
            for (String m : pc.received)
                if (m.contains(text))
                    n++;
        }
        return n;
    }

    private static SharedPreferences prefs() {
        // The preferences file the remote screen's settings are kept in; open writes into it
        // before the screen starts.
        return RuntimeEnvironment.getApplication().getSharedPreferences("RemoteVisualSettingPrefFile", Context.MODE_PRIVATE);
    }

    /** Connects to a stand-in, opens the remote screen from the main screen's tile and shows its surface. */
    private void open(int controlMode, boolean sound, boolean sync, String... pcArgs) throws Exception {
        // Committed synchronously before the screen is built, so it starts with these values.
        prefs().edit().putInt("RemoteVisualControlModeSaveKey", controlMode).putBoolean("RemoteVisualSoundOnSaveKey", sound)
                .putBoolean("RemoteVisualSoundSyncOnSaveKey", sync).commit();
        pc = PcLink.startConnected(pcArgs);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // aTextView8 is the main screen's tile for the remote screen. The click only records an
        // Intent, which is checked and then used to build the activity.
        main.findViewById(R.id.aTextView8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoteVisualActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(RemoteVisualActivity.class, intent).setup();
        a = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // getHolder is shadowed, so the holder is a Screen. The bitmap is set after the activity
        // is set up and the looper has run, so it takes the surface view's laid-out size.
        // surfaceCreated is then fired by hand because no real surface is ever created.
        screen = (Screen) a.surfaceHolder;
        screen.bitmap = Bitmap.createBitmap(a.surfaceView.getWidth(), a.surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback c : screen.getCallbacks())
            c.surfaceCreated(screen);
        // Waiting for the start request ensures the screen has asked for frames before any test
        // step.
        awaitPc("visual;start;0;0;");
    }

    private void awaitFrames(final int more) throws Exception {
        // The target is relative to the posts so far, so frames drawn before the call don't count.
        final int target = screen.posted.get() + more;
        assertTrue("screen frames drawn", PcLink.await(8000, () -> screen.posted.get() >= target));
    }

    private void touch(int action, float... xy) {
        // Down time and event time are the same; touchAt lets a test pass a later time to make a
        // long press.
        long now = SystemClock.uptimeMillis();
        touchAt(now, now, action, xy);
    }

    private void touchAt(long down, long time, int action, float... xy) {
        // xy holds x,y pairs, one pair per pointer, with ids 0, 1 and so on in order. An odd
        // trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Goes through the surface view's own dispatch, so whatever touch handling the screen
        // installed sees the event.
        a.surfaceView.dispatchTouchEvent(MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The mouse;move the app must send for view point (x, y) of the unzoomed picture. */
    private String move(int x, int y) {
        Rect r = a.getVisibleRect();
        // Maps a view point to 0..65535 across the visible picture, with integer division rounding
        // down. x at r.left gives 0. For r.width()=480, x=r.left+120 gives 120*65536/480 = 16384.
        return "mouse;move;" + (x - r.left) * 65536 / r.width() + ";" + (y - r.top) * 65536 / r.height() + ";";
    }

    private static boolean near(int color, java.awt.Color expected) {
        // Each channel must be within 39 of the expected value, leaving room for JPEG and scaling
        // changes.
        return Math.abs(Color.red(color) - expected.getRed()) < 40 && Math.abs(Color.green(color) - expected.getGreen()) < 40
                && Math.abs(Color.blue(color) - expected.getBlue()) < 40;
    }

    @Test
    public void screenFramesAreDecodedAndDrawn() throws Exception {
        // Control mode 2, sound off, sync on.
        open(2, false, true);
        awaitFrames(2);
        // the picture of the screen: the window, with the surface the frames were drawn on in its place
        View decor = a.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        int[] at = new int[2];
        a.surfaceView.getLocationInWindow(at);
        // Draws the surface's bitmap over the window picture at the surface view's position, the
        // way the display places a SurfaceView.
        canvas.drawBitmap(screen.bitmap, at[0], at[1], null);
        // into the build folder, beside test-classes
        File dir = new File(getClass().getResource("/com/android/tools/test_config.properties").toURI()).getParentFile()
                .getParentFile().getParentFile().getParentFile().getParentFile();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "remote-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the stand-in's desktop (480x300) fills the view's width, letter-boxed in black
        Rect r = a.getVisibleRect();
        assertEquals(a.surfaceView.getWidth(), r.width());
        // The 480x300 desktop is scaled to the view's width, so the height is width*300/480, with
        // 1 pixel allowed for rounding. A 1080-wide view, for example, gives 675.
        assertEquals(a.surfaceView.getWidth() * 300 / 480, r.height(), 1);
        int x = at[0] + r.left, y = at[1] + r.top, w = r.width(), h = r.height();
        // Points are given in desktop pixels and scaled into the view. (20,20) must show the
        // desktop colour and (180,150) white.
        assertTrue(near(shot.getPixel(x + w * 20 / 480, y + h * 20 / 300), VisualReplies.DESKTOP));
        assertTrue(near(shot.getPixel(x + w * 180 / 480, y + h * 150 / 300), java.awt.Color.WHITE));
        // Halfway between the window top and the picture's top edge is the letter-box, which must
        // be black. Alpha is forced opaque before the comparison.
        assertEquals(Color.BLACK, shot.getPixel(x + w / 2, at[1] + r.top / 2) | 0xff000000);

        // closed: the shared sender no longer holds the screen's frame receivers
        controller.pause().stop().destroy();
        controller = null;
        // frameListeners is private, so reflection is used to check that closing the screen
        // removed both of its frame receivers from the shared CommandSender.
        Field held = CommandSender.class.getDeclaredField("frameListeners");
        held.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) held.get(a.commandSender);
        assertFalse(receivers.containsValue(a.screenFrameListener) || receivers.containsValue(a.soundFrameListener));
    }

    @Test
    public void touchesMoveAndClickThePointerKeysScrollPinchZooms() throws Exception {
        // Control mode 1, in which a tap moves the pointer to the finger and clicks.
        open(1, false, true);
        awaitFrames(1);
        // A copy keeps the fitted rectangle for the comparisons made after zooming.
        Rect r = new Rect(a.getVisibleRect());
        // tap: the pointer goes there and clicks left; the next frame shows it there
        int x = r.left + r.width() / 4, y = r.top + r.height() / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        awaitPc(move(x, y));
        awaitPc("lbutton;PRESSDOWN;0;0;");
        awaitPc("lbutton;PRESSUP;0;0;");
        final int px = x + 2, py = y + 7;
        // Waits until a later frame shows the pointer colour at a point 2 px right of and 7 px
        // below the tapped point.
        assertTrue("pointer drawn where tapped", PcLink.await(8000, () -> near(screen.bitmap.getPixel(px, py), VisualReplies.POINTER)));
        // drag: the pointer follows the finger, up to the edge (65535 at most)
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 40, y + 20);
        // Dragging to r.right, one column past the picture, is sent as r.right-1. That gives
        // (width-1)*65536/width, which is below 65536.
        touch(MotionEvent.ACTION_MOVE, r.right, y + 20);
        touch(MotionEvent.ACTION_UP, r.right, y + 20);
        awaitPc(move(x + 40, y + 20));
        awaitPc(move(r.right - 1, y + 20));
        // two-finger tap: right click
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Pointer index 1 is packed into the action bits. Putting a second finger down and lifting
        // it without moving counts as a two-finger tap, which clicks the right button.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 60, y);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 60, y);
        touch(MotionEvent.ACTION_UP, x, y);
        awaitPc("rbutton;PRESSDOWN;0;0;");
        awaitPc("rbutton;PRESSUP;0;0;");
        // volume keys turn the wheel
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The screen takes the volume keys itself and turns them into wheel messages for the PC.
        awaitPc("wheel;move;0;18000;");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        awaitPc("wheel;PRESSUP;0;0;");
        // pinch: zooms in, at most to 2 view pixels per PC pixel
        int cx = r.centerX(), cy = r.centerY();
        touch(MotionEvent.ACTION_DOWN, cx - 10, cy);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 10, cy, cx + 10, cy);
        // Each move spreads the fingers 20 px further on each side, up to 400. The zoom stops at
        // twice the desktop width, 960 view pixels, and the zoomed picture still contains the
        // fitted rectangle.
        for (int d = 20; d <= 400; d += 20)
            touch(MotionEvent.ACTION_MOVE, cx - 10 - d, cy, cx + 10 + d, cy);
        assertEquals(2 * 480, a.getVisibleRect().width(), 2);
        assertTrue(a.getVisibleRect().contains(r));
    }

    @Test
    public void mouseModeLongPressShowsTheMouseBarWhichDragsThePointer() throws Exception {
        open(2, false, true);
        awaitFrames(3);
        // decoderReady shows that the video decoder is running before any touch is sent.
        assertTrue(a.decoderReady);
        Rect r = a.getVisibleRect();
        int x = r.left + r.width() / 3, y = r.top + r.height() / 3;
        long down = SystemClock.uptimeMillis();
        touchAt(down, down, MotionEvent.ACTION_DOWN, x, y);
        // The up comes 700 ms after the down at the same point, which counts as a long press. The
        // pointer moves there and the mouse bar pops up.
        touchAt(down, down + 700, MotionEvent.ACTION_UP, x, y);
        awaitPc(move(x, y));
        assertTrue(a.padPopup.isShowing());
        View bar = a.dragButton;
        // The finger moves by (30,20) on the bar, from (10,10) to (40,30), and the pointer moves
        // by the same view distance from where the long press put it.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 40, 30, 0));
        awaitPc(move(x + 30, y + 20));
        // zoom buttons: in by a quarter, never past 2x, out again to the fitted picture
        for (int i = 0; i < 6; i++)
            a.zoomInButton.performClick();
        assertEquals(2 * 480, a.getVisibleRect().width(), 2);
        for (int i = 0; i < 8; i++)
            a.zoomOutButton.performClick();
        assertEquals(a.surfaceView.getWidth(), a.getVisibleRect().width(), 2);
    }

    @Test
    public void soundDecodesToTheAudioTrackAndSyncHoldsVideoForTheMarker() throws Exception {
        ShadowSpeaker.loudest.set(0);
        // The server is told to stream tone.mp3 as sound alongside the frames.
        open(2, true, true, "--sound", new File("stubs/pc/tone.mp3").getAbsolutePath());
        awaitPc("visual;sound;1;1;");
        // The native MP3 library has to be loaded for any sound to be decoded.
        assertTrue(AppMp3Player.isLibraryLoaded());
        assertTrue("decoded sound played", PcLink.await(8000, () -> ShadowSpeaker.loudest.get() > 5000));
        // video waits for the sound that came with it to play ...
        Thread.sleep(1000);
        assertEquals(0, screen.posted.get());
        // ... and is shown once the audio device reports how far it played
        Method post = AudioTrack.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        post.invoke(null, new WeakReference<>(ShadowSpeaker.last), 4, 0, 0, null);
        awaitFrames(1);
    }

    @Test
    public void soundAndSyncOnShowFramesWhenThePcSendsNoSound() throws Exception {
        // Sound and sync are on but the server sends no sound, and frames must still be drawn.
        open(2, true, true);
        awaitPc("visual;sound;1;1;");
        awaitFrames(1);
    }

    @Test
    public void popupKeyboardSendsKeysAndPhoneKeyboardTypes() throws Exception {
        open(2, false, true);
        // Menu opens the controls pop-up, and its up button opens the pop-up keyboard.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(a.controlsPopup.isShowing());
        a.controlsView.findViewById(R.id.upButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.padMenu.isShowing());
        CommonPadView pad = (CommonPadView) a.padMenu.getContentView();
        // The keyboard view is measured, laid out and drawn at 500x300 by hand, so its keys get
        // positions the touches below can hit.
        pad.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 500, 300);
        pad.draw(new Canvas(Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // first layout: Esc is the top-left key; "@?" (7.5 keys in, bottom row) switches to the second
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
        awaitPc("VK_ESCAPE;PRESSDOWN");
        awaitPc("VK_ESCAPE;PRESSUP");
        // (360,280) falls on the "@?" key in the first layout's bottom row.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 280, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 360, 280, 0));
        // second layout: F9 is the second key of its top row
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 20, 0));
        awaitPc("VK_F9;PRESSDOWN");
        // the close key, bottom right, closes the keyboard
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 470, 280, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 470, 280, 0));
        assertFalse(a.padMenu.isShowing());

        // the phone's keyboard types text on the PC (server 20800 or later)
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // With a server at 20800 or later, the left button shows the soft keyboard. Text committed
        // to the surface view then reaches the PC as an input message.
        a.controlsView.findViewById(R.id.leftButton).performClick();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        a.surfaceView.onCreateInputConnection(new EditorInfo()).commitText("hello", 1);
        awaitPc("hello;input;0;0;");
    }

    @Test
    public void olderServerGetsTheOldServerDialogInsteadOfThePhoneKeyboard() throws Exception {
        // The server reports version 20700, below 20800. The left button therefore shows the
        // old-server dialog, and the soft keyboard stays hidden.
        open(2, false, true, "--version", "20700");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.controlsView.findViewById(R.id.leftButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(a.getString(R.string.visual_old_server), shadowOf(dialog).getMessage().toString());
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void settingsAreSavedAndAppliedOnReturn() throws Exception {
        open(2, false, true);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The right button starts the settings screen for a result. Its Intent is taken so the
        // test can build that screen itself.
        a.controlsView.findViewById(R.id.rightButton).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        // leaving the screen: its surface goes (the render thread releases the decoder) and it pauses
        for (SurfaceHolder.Callback c : screen.getCallbacks())
            c.surfaceDestroyed(screen);
        // Start requests counted before leaving, so the final check can tell that resume asked for
        // frames again.
        final int starts = count("visual;start;0;0;");
        controller.pause();
        awaitPc("visual;stop;0;0;");
        ActivityController<RemoteVisualSettingActivity> sc = Robolectric.buildActivity(RemoteVisualSettingActivity.class, intent).setup();
        RemoteVisualSettingActivity s = sc.get();
        // The main looper is run so the spinner selections take effect before the control mode
        // text is checked.
        s.controlModeSpinner.setSelection(0);
        s.sceneSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s.getText(0x7f060094).toString(), s.controlModeText.getText().toString());
        s.videoCheck.setChecked(false);
        s.soundCheck.setChecked(true);
        s.soundSyncCheck.setChecked(false);
        s.volumeSeek.setProgress(40);
        // OK saves every value to the preferences and finishes the settings screen.
        s.findViewById(R.id.ok).performClick();
        assertTrue(s.isFinishing());
        sc.pause().stop().destroy();
        SharedPreferences p = prefs();
        assertEquals(0, p.getInt("RemoteVisualControlModeSaveKey", -1));
        assertEquals(2, p.getInt("RemoteVisualSceneSaveKey", -1));
        assertEquals(40, p.getInt("RemoteVisualVolumeSaveKey", -1));
        assertFalse(p.getBoolean("RemoteVisualVideoOnSaveKey", true));
        assertTrue(p.getBoolean("RemoteVisualSoundOnSaveKey", false));
        assertFalse(p.getBoolean("RemoteVisualSoundSyncOnSaveKey", true));
        // Resuming sends the saved scene, video and sound settings to the server, then a new start
        // request.
        controller.resume();
        awaitPc("visual;scene;2;0;");
        awaitPc("visual;video;0;0;");
        awaitPc("visual;sound;1;0;");
        assertTrue("frames asked for again", PcLink.await(8000, () -> count("visual;start;0;0;") > starts));
    }
}
