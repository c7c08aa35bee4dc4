/*
 * Shows the remote machine's screen on a SurfaceView and turns touches, keys and popup buttons
 * into mouse, wheel and key commands sent through CommandSender. Screen and sound frames arrive
 * through frame listeners registered in onCreate, and a RemoteVisualVideoDecoder works on a shared
 * FrameBufferPool that is reached through takeFrame and playSoundFrames. setScreenSize must run
 * before setRemoteScreenSize, which fits the remote screen into the view, builds visibleRect and
 * only then attaches the touch handler. visibleRect then drives panning, cursor mapping and
 * pointer scaling. Two timers run the tasks that hide the controls popup and the pad popup, with
 * countdowns guarded by this object's lock.
 */
package app.TalviVo.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class RemoteVisualActivity extends CommonBaseActivity {
    private static final int VERY_LARGE_SCALE = 2;
    private static final int BUTTON_OPACITY = 100;
    static final int VIDEO_REQUEST_CODE = 111;

    /**
     * Edges of the fitted display area inside the view, set by setRemoteScreenSize;
     * clampVisibleRect keeps visibleRect covering them.
     */
    int displayLeft;
    int displayTop;
    int displayRight;
    int displayBottom;
    /**
     * Remote height divided by width, for example 1080/1920 = 0.5625.
     */
    float aspectRatio;
    float maxScale;
    float scale;
    float baseScale;
    /**
     * Last pointer position in view coordinates, already clamped into visibleRect by moveMouse.
     */
    int cursorX;
    int cursorY;
    View padPopupView;
    ImageButton dragButton;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    View controlsView;
    int padPopupX;
    int padPopupY;
    int mouseBarDownX;
    int mouseBarDownY;
    CommandSender commandSender;
    /**
     * Becomes true in syncCursor once visibleRect exists and the remote pointer has been mapped
     * into view coordinates.
     */
    boolean decoderReady;
    RemoteVisualVideoDecoder decoder;
    TouchHandler touchHandler;
    boolean controlsShown;
    boolean padPopupShown;
    PopupWindow padPopup;
    PopupWindow controlsPopup;
    PadPopupMenu padMenu;
    CommonPadView padView;
    Resources resources;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    RenderThread frameSink;
    FrameBufferPool frameBuffer;
    FrameBuffer screenFrame;
    int screenFrameSize;
    int screenFrameReceived;
    FrameBuffer soundFrame;
    int soundFrameSize;
    int soundFrameReceived;
    /**
     * screenRect spans the whole remote screen in remote pixels; visibleRect is the
     * view-coordinate rect that moveMouse and syncCursor scale pointer positions against.
     */
    Rect screenRect;
    Rect visibleRect;
    /**
     * Size of the SurfaceView area given by setScreenSize; setRemoteScreenSize divides by both, so
     * they must be set to non-zero values first.
     */
    int viewWidth;
    int viewHeight;
    SettingsCallback settingsCallback = new VisualSettingsCallback(this);
    FrameReceiver soundFrameListener = new SoundFrameReceiver(this);
    /**
     * Counts decoded frames and wraps back to 0 once it passes 100, so it stays within 0..100.
     */
    int frameCount = 0;
    /**
     * Pointer position taken from frames: 0..65535 until syncCursor turns it into view
     * coordinates.
     */
    int remoteMouseX = 0;
    int remoteMouseY = 0;
    FrameReceiver screenFrameListener = new VideoFrameReceiver(this);
    boolean screenSizeKnown = false;
    int remoteWidth = 0;
    int remoteHeight = 0;
    ControlsPopupListener controlsPopupListener = new ControlsPopupAdapter(this);
    GestureListener gestureListener = new GestureListenerAdapter(this);
    RemoteControlListener remoteControlListener = new RemoteInputListener(this);
    Handler uiHandler = new UiHandler(this);
    Timer controlsTimer = new Timer(true);
    /**
     * Countdown for hiding the controls popup; 0 means no hide task is scheduled. It is read and
     * written under this object's lock.
     */
    int controlsHideDelay = 0;
    View.OnClickListener upListener = new KeyboardButtonListener(this);
    View.OnClickListener leftListener = new PhoneKeyboardButtonListener(this);
    View.OnClickListener rightListener = new VisualSettingsButtonListener(this);
    View.OnClickListener downListener = new DownButtonListener(this);
    Timer padPopupTimer = new Timer(true);
    /**
     * Countdown for the pad popup, with the same rule as controlsHideDelay.
     */
    int padPopupHideDelay = 0;
    View.OnClickListener zoomInListener = new ZoomInListener(this);
    View.OnClickListener zoomOutListener = new ZoomOutListener(this);
    boolean mouseBarPressed = false;
    View.OnTouchListener dragTouchListener = new MouseBarTouchListener(this);
    View.OnTouchListener popupTouchListener = new PopupDismissListener(this);

    /**
     * Handles the return from the settings screen opened in onCreate; if the session is still not
     * ready at that point, this screen closes too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((VIDEO_REQUEST_CODE == requestCode) &&
                (!RemoteControlManager.getInstance().isReady())) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_visual);

        this.touchHandler = new TouchHandler(this);
        this.decoderReady = false;

        // Loads stored settings first, because the decoder setup below reads them through the
        // static getters.
        RemoteVisualSettingActivity.loadSettings(this);

        RemoteControlManager session = RemoteControlManager.getInstance();
        // When the session exists but is not ready, settings are opened and a connection is
        // started. With no enabled sender or no session, only the settings screen opens and this
        // activity finishes before any other setup.
        if (CommandSender.isEnabled() && session != null) {
            if (!session.isReady()) {
                RemoteVisualSettingActivity.launch(this, null);
                session.connect();
            }
        } else {
            RemoteVisualSettingActivity.launch(this, null);
            finish();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        this.controlsView = inflater.inflate(R.layout.popup, null);
        this.controlsShown = false;
        ImageButton upButton = (ImageButton) this.controlsView.findViewById(R.id.upButton);
        // setAlpha takes 0..255, so 100 leaves the button background partly transparent.
        upButton.getBackground().setAlpha(BUTTON_OPACITY);
        upButton.setOnClickListener(upListener);

        ImageButton downButton = (ImageButton) this.controlsView.findViewById(R.id.downButton);
        downButton.getBackground().setAlpha(BUTTON_OPACITY);
        downButton.setOnClickListener(downListener);

        ImageButton leftButton = (ImageButton) this.controlsView.findViewById(R.id.leftButton);
        leftButton.getBackground().setAlpha(BUTTON_OPACITY);
        leftButton.setOnClickListener(leftListener);

        ImageButton rightButton = (ImageButton) this.controlsView.findViewById(R.id.rightButton);
        rightButton.getBackground().setAlpha(BUTTON_OPACITY);
        rightButton.setOnClickListener(rightListener);

        // Built once here and afterwards only shown and dismissed, so its buttons keep their
        // listeners.
        this.controlsPopup = new PopupWindow(this.controlsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.padPopupView = inflater.inflate(R.layout.popup3, null);
        this.zoomInButton = ((ImageButton) this.padPopupView.findViewById(R.id.zoomInBtn));
        this.zoomInButton.getBackground().setAlpha(BUTTON_OPACITY);
        this.dragButton = ((ImageButton) this.padPopupView.findViewById(R.id.dragBtn));
        this.dragButton.getBackground().setAlpha(BUTTON_OPACITY);
        this.zoomOutButton = ((ImageButton) this.padPopupView.findViewById(R.id.zoomOutBtn));
        this.zoomOutButton.getBackground().setAlpha(BUTTON_OPACITY);
        this.padPopupShown = false;

        this.zoomInButton.setClickable(true);
        this.zoomInButton.setOnClickListener(zoomInListener);
        this.zoomOutButton.setClickable(true);
        this.zoomOutButton.setOnClickListener(zoomOutListener);
        this.dragButton.setOnTouchListener(dragTouchListener);

        this.padPopup = new PopupWindow(this.padPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.padPopup.setFocusable(true);
        // Touches on the pad popup's own content go to popupTouchListener.
        this.padPopup.getContentView().setOnTouchListener(popupTouchListener);

        this.padView = ((CommonPadView) inflater.inflate(R.layout.inner_pad, null));
        this.padMenu = new PadPopupMenu(this.padView);
        this.padMenu.setFocusable(true);

        this.commandSender = CommandSender.getInstance(this);
        // Frames are routed by type name; onDestroy uses the same names to remove these listeners.
        this.commandSender.setFrameListener("SCREEN_FRAME", this.screenFrameListener); //screen
        this.commandSender.addFrameListener("SOUND_FRAME", this.soundFrameListener); //sound

        this.surfaceView = ((SurfaceView) findViewById(R.id.aPreview));
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(new SurfaceCallback(this));

        this.resources = getResources();
        // Keeps the device screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The pool and decoder are allocated together. If memory runs out, the activity finishes
        // and asks for garbage collection, leaving frameBuffer or decoder null; takeFrame,
        // playSoundFrames, recycleFrame, onPause and onResume all check for that.
        try {
            this.frameBuffer = new FrameBufferPool();
            this.decoder = new RemoteVisualVideoDecoder(this.commandSender);
            this.decoder.setVideoEnabled(RemoteVisualSettingActivity.isVideoOn());
            this.decoder.setSoundOptions(RemoteVisualSettingActivity.isSoundOn(), RemoteVisualSettingActivity.isSoundSyncOn(), RemoteVisualSettingActivity.getVolume());
            this.decoder.start();
        } catch (OutOfMemoryError e) {
            Log.v("DalreTro", "RemoteVisual out of memory");
            finish();
            System.gc();
        }

        setSession(this.commandSender);
        Toast.makeText(this, R.string.msg_swipe_to_move_screen, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: the render thread stops before the decoder is released, and the
        // listeners are removed so no more frames reach this activity. Cancelling the timers drops
        // any pending hide tasks. Nulling frameBuffer and decoder turns later takeFrame and
        // playSoundFrames calls into no-ops.
        if (this.frameSink != null)
            this.frameSink.stop();
        if (this.decoder != null)
            this.decoder.release();
        if (this.commandSender != null) {
            this.commandSender.removeFrameListener("SCREEN_FRAME", this.screenFrameListener);
            this.commandSender.removeFrameListener("SOUND_FRAME", this.soundFrameListener);
        }
        this.controlsTimer.cancel();
        this.padPopupTimer.cancel();
        this.frameBuffer = null;
        this.decoder = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys scroll the remote wheel and are consumed, so they leave the device
        // volume unchanged.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            // The menu key shows the controls popup as if it were touched at x = 0, so the popup
            // appears on the right side.
            showControlsPopup(0);
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode)
            scrollWheel(true);
        else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode)
            scrollWheel(false);
        else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Up events for the keys handled in onKeyDown are consumed as well, so the default
        // handling never sees only half of a key press.
        if ((KeyEvent.KEYCODE_MENU == keyCode) || (KeyEvent.KEYCODE_VOLUME_UP == keyCode) || (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The decoder is paused while the screen is hidden, and both popups are dismissed so none
        // of them is left showing.
        if (this.decoder != null) {
            this.decoder.pause();
        }
        if (this.padPopupShown) {
            this.padPopup.dismiss();
            this.padPopupShown = false;
        }

        if (this.padMenu != null) {
            this.padMenu.dismiss();
        }

        hideControlsPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Settings are reapplied on every resume, since RemoteVisualSettingActivity writes its
        // static values in its own onPause, which runs before this screen comes back to the front.
        if (this.decoder != null) {
            this.decoder.setSceneMode(RemoteVisualSettingActivity.getSceneMode());
            this.decoder.setVideoEnabled(RemoteVisualSettingActivity.isVideoOn());
            this.decoder.setSoundOptions(RemoteVisualSettingActivity.isSoundOn(), RemoteVisualSettingActivity.isSoundSyncOn(), RemoteVisualSettingActivity.getVolume());
            this.decoder.resume();
        }
        this.touchHandler.setControlMode(RemoteVisualSettingActivity.getControlMode());
    }

    void showControlsPopup(int x) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup goes on the side opposite the touch: right of a left-half touch, otherwise
        // left, and always at the bottom.
        if (x < this.viewWidth / 2) {
            params.gravity = Gravity.RIGHT;
        } else {
            params.gravity = Gravity.LEFT;
        }
        params.gravity |= Gravity.BOTTOM;
        // Calling showAtLocation only when the popup is not already shown avoids showing an open
        // popup a second time.
        if (!this.controlsShown) {
            this.controlsPopup.showAtLocation((View) findViewById(R.id.aPreview), params.gravity, 0, 0);
        }
        this.controlsShown = true;
        // A hide task is scheduled only when no countdown is pending (delay 0). Later calls only
        // reset the delay to 2000. The timer task counts down under the same lock.
        synchronized (this) {
            if (this.controlsHideDelay == 0)
                this.controlsTimer.schedule(new HideTimerTask(this), 1L);
            this.controlsHideDelay = 2000;
        }
    }

    final void hideControlsPopup()
    {
        this.controlsPopup.dismiss();
        this.controlsShown = false;
    }

    /**
     * Restarts a countdown that is already running. With a delay of 0 no hide task is pending, so
     * nothing is scheduled here.
     */
    synchronized void keepControlsVisible() {
        if (this.controlsHideDelay > 0)
            this.controlsHideDelay = 2000;
    }

    /**
     * The wheel is pressed at 9000, moved to 0 for up or to 18000 for down, and released at that
     * same position, so the 9000 offset in one direction or the other gives the scroll direction.
     */
    private void scrollWheel(boolean up)
    {
        this.commandSender.sendCommand("<DHCC_SIMPLE>wheel;PRESSDOWN;0;9000;</DHCC_SIMPLE>");

        int position;
        if (up) {
            position = 0;
        } else {
            position = 18000;
        }
        this.commandSender.sendCommand("<DHCC_SIMPLE>wheel;move;0;" + position + ";</DHCC_SIMPLE>");
        this.commandSender.sendCommand("<DHCC_SIMPLE>wheel;PRESSUP;0;" + position + ";</DHCC_SIMPLE>");
    }

    // Keeps the visible rect covering the display area; the correction is stored in point if given.
    void clampVisibleRect(PointF point)
    {
        // Each side is checked on its own and the rect is shifted, not resized. Example: display
        // top 75 and visibleRect top 100 give a shift of 25 upward and point.y = 25. point is
        // written only for the axes that needed a correction.
        if (this.visibleRect.top > this.displayTop) {
            if (point != null) point.y = (this.visibleRect.top - this.displayTop);
            this.visibleRect.bottom -= this.visibleRect.top - this.displayTop;
            this.visibleRect.top = this.displayTop;
        }
        if (this.visibleRect.bottom < this.displayBottom) {
            if (point != null) point.y = (this.visibleRect.bottom - this.displayBottom);
            this.visibleRect.top += this.displayBottom - this.visibleRect.bottom;
            this.visibleRect.bottom = this.displayBottom;
        }
        if (this.visibleRect.left > this.displayLeft) {
            if (point != null) point.x = (this.visibleRect.left - this.displayLeft);
            this.visibleRect.right -= this.visibleRect.left - this.displayLeft;
            this.visibleRect.left = this.displayLeft;
        }
        if (this.visibleRect.right < this.displayRight) {
            if (point != null) point.x = (this.visibleRect.right - this.displayRight);
            this.visibleRect.left += this.displayRight - this.visibleRect.right;
            this.visibleRect.right = this.displayRight;
        }
    }

    // Sends the pointer position scaled to 0..65535 within the visible rect.
    void moveMouse(int x, int y) {
        if (x < this.visibleRect.left) {
            x = this.visibleRect.left;
        }
        // Clamping to right - 1 and bottom - 1 keeps the scaled value below 65536.
        if (x >= this.visibleRect.right) {
            x = this.visibleRect.right - 1;
        }
        if (y < this.visibleRect.top) {
            y = this.visibleRect.top;
        }
        if (y >= this.visibleRect.bottom) {
            y = this.visibleRect.bottom - 1;
        }
        this.cursorX = x;
        this.cursorY = y;
        int relativeX = x - this.visibleRect.left;
        int relativeY = y - this.visibleRect.top;
        // Example: with visibleRect (0,75,800,525), a touch at (400,300) gives relative (400,225)
        // and sends 400*65536/800 = 32768 and 225*65536/450 = 32768, the centre of the remote
        // screen.
        int scaledX = relativeX * 65536 / (this.visibleRect.right - this.visibleRect.left);
        int scaledY = relativeY * 65536 / (this.visibleRect.bottom - this.visibleRect.top);
        this.commandSender.sendCommand("<DHCC_SIMPLE>mouse;move;" + scaledX + ";" + scaledY + ";</DHCC_SIMPLE>");
    }

    /**
     * Hands a bitmap back to the decoder; this is ignored once onDestroy has dropped the decoder.
     */
    void recycleFrame(Bitmap bitmap) {
        if (this.decoder != null) {
            this.decoder.recycleFrame(bitmap);
        }
    }

    /**
     * Pans by the drag delta, truncated to whole pixels, then clamps; correction receives how far
     * the clamp pushed the rect back on each axis that needed it.
     */
    void moveVisibleRect(PointF from, PointF to, PointF correction) {
        int dx = (int) (to.x - from.x);
        int dy = (int) (to.y - from.y);
        this.visibleRect.left += dx;
        this.visibleRect.right += dx;
        this.visibleRect.top += dy;
        this.visibleRect.bottom += dy;
        clampVisibleRect(correction);
    }

    void showPadPopup(int x, int y) {
        // Puts the popup's near corner at the touch: in the left or top half it starts at the
        // touch, otherwise it ends there. Example: in an 800-wide view, a touch at x = 600 with a
        // 200-wide popup gives padPopupX = 400.
        if (x < this.viewWidth / 2) {
            this.padPopupX = x;
        } else {
            this.padPopupX = x - this.padPopupView.getMeasuredWidth();
        }
        if (y < this.viewHeight / 2) {
            this.padPopupY = y;
        } else {
            this.padPopupY = y - this.padPopupView.getMeasuredHeight();
        }
        // An open popup is moved with update instead of being shown again; the countdown follows
        // the same rule as in showControlsPopup.
        if (this.padPopupShown) {
            this.padPopup.update(this.padPopupX, this.padPopupY, this.padPopup.getWidth(), this.padPopup.getHeight());
        } else {
            this.padPopup.showAtLocation(this.surfaceView, Gravity.NO_GRAVITY, this.padPopupX, this.padPopupY);
        }
        this.padPopupShown = true;
        synchronized (this) {
            if (this.padPopupHideDelay == 0) {
                this.padPopupTimer.schedule(new DismissTimerTask(this), 1L);
            }
            this.padPopupHideDelay = 2000;
        }
    }

    void playSoundFrames() {
        // Passes the shared buffer pool to the decoder; does nothing after onDestroy or after a
        // failed allocation in onCreate.
        if (this.decoder != null && this.frameBuffer != null) {
            this.decoder.playSoundFrames(this.frameBuffer);
        }
    }

    Bitmap takeFrame() {
        Bitmap bitmap;
        // Returns null once either the pool or the decoder is gone, so callers must handle null.
        if (this.frameBuffer != null && this.decoder != null) {
            bitmap = this.decoder.decodeFrame(this.frameBuffer);
            this.frameCount++;
            if (this.frameCount > 100) {
                this.frameCount = 0;
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    public final Rect getScreenRect() {
        return this.screenRect;
    }

    public final void setScreenSize(int width, int height) {
        // Records the view size that setRemoteScreenSize fits against and that popup placement
        // splits into halves.
        this.viewWidth = width;
        this.viewHeight = height;
        this.screenSizeKnown = true;
    }

    public final void setRemoteScreenSize(int width, int height)
    {
        // Only a changed size redoes the fit, so further frames of the same size keep the current
        // pan. The touch handler is attached here, so touches do nothing until the first remote
        // size arrives.
        if ((this.remoteWidth != width) || (this.remoteHeight != height)) {
            this.surfaceView.setOnTouchListener(this.touchHandler);
            this.touchHandler.setControlsPopupListener(this.controlsPopupListener);
            this.touchHandler.setRemoteControlListener(this.remoteControlListener);
            this.touchHandler.setGestureListener(this.gestureListener);
            this.remoteWidth = width;
            this.remoteHeight = height;
            this.aspectRatio = ((float) height / width);
            this.screenRect = new Rect(0, 0, this.remoteWidth, this.remoteHeight);

            // fit the remote screen into the view, keeping its aspect ratio
            Rect displayRect;
            // Example: a 1920x1080 remote in an 800x600 view compares 177 > 133, so it is
            // letterboxed. The height is 800*1080/1920 = 450 and top = (600-450)/2 = 75, giving the
            // rect (0,75,800,525).
            if (this.remoteWidth * 100 / this.remoteHeight > this.viewWidth * 100 / this.viewHeight) {
                int top = (this.viewHeight - this.viewWidth * this.remoteHeight / this.remoteWidth) / 2;
                displayRect = new Rect(0, top, this.viewWidth, this.viewHeight - top);
            } else {
                // Otherwise the picture is pillarboxed. Example: a 1024x768 remote in an 800x400
                // view compares 133 > 200, which is false; the width is 400*1024/768 = 533 and
                // left = (800-533)/2 = 133, giving the rect (133,0,667,400).
                int left = (this.viewWidth - this.viewHeight * this.remoteWidth / this.remoteHeight) / 2;
                displayRect = new Rect(left, 0, this.viewWidth - left, this.viewHeight);
            }
            // scale is the fitted width over the remote width, for example 800/1920 ≈ 0.417 in the
            // letterbox case. baseScale keeps this fitted value and maxScale is set to 2.
            this.scale = ((float) (displayRect.right - displayRect.left) / this.remoteWidth);
            this.baseScale = this.scale;
            this.maxScale = VERY_LARGE_SCALE;
            this.displayTop = displayRect.top;
            this.displayLeft = displayRect.left;
            this.displayRight = displayRect.right;
            this.displayBottom = displayRect.bottom;

            // Starts as the fitted display area, so zoom and pan begin from the fitted view.
            this.visibleRect = new Rect(displayRect);
        }
    }

    public final Rect getVisibleRect() {
        return this.visibleRect;
    }

    /**
     * Same rule as keepControlsVisible, applied to the pad popup's countdown.
     */
    final synchronized void keepPadPopupVisible() {
        if (this.padPopupHideDelay > 0)
            this.padPopupHideDelay = 2000;
    }

    /**
     * Turns the PC's pointer position from a frame header (0..65535 of its screen, like
     * mouse;move) into view coordinates, once the first frame has placed the picture.
     */
    static void syncCursor(RemoteVisualActivity a) {
        Rect r = a.visibleRect;
        // Nothing changes while visibleRect is null, so decoderReady stays false until
        // setRemoteScreenSize has run. Example: with visibleRect (0,75,800,525), remoteMouseX
        // 32768 becomes 0 + 32768*800/65536 = 400. The long cast keeps the product in range for
        // large widths.
        if (r != null) {
            a.remoteMouseX = r.left + (int) ((long) a.remoteMouseX * r.width() / 65536);
            a.remoteMouseY = r.top + (int) ((long) a.remoteMouseY * r.height() / 65536);
            a.decoderReady = true;
        }
    }
}
