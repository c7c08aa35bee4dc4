/*
 * Keeps a popup of shortcut buttons over the remote content view and moves it to the screen corner
 * away from a touch point. show() places it and, while enabled, schedules a timer task built with
 * this object. pin() keeps the popup up with its close button and stops auto-hide until hide()
 * runs. The button listeners read sender and activity from here, and the timer task and hide
 * runnable also receive this object. setScreenSize must supply nonzero sizes before placement
 * follows the touch point.
 */
package dh.TalviVo.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.R;

import java.util.Timer;

/**
 * Popup with shortcut buttons, placed in the screen corner away from the given point
 */
public final class FloatingPad
{
    /**
     * Corner of the current placement, compared on each show so that the same corner leaves the
     * popup untouched.
     */
    private int lastGravity;
    /**
     * False while pinned, so show neither resets hideDelay nor schedules a task.
     */
    boolean enabled = true;
    private boolean showing = false;
    private int screenWidth = 0;
    private int screenHeight = 0;

    Handler handler = new Handler(Looper.getMainLooper());
    Timer hideTimer = new Timer(true);
    /**
     * Starts at 0, and only an enabled show changes it.
     */
    int hideDelay = 0;
    Runnable hideTask = new HideRunnable(this);
    CommandSender sender;
    Activity activity;
    View anchorView;
    PopupWindow popupWindow;
    View contentView;

    private OnClickListener connectionListener = new ConnectionClickListener(this);
    private OnClickListener hideListener = new HideClickListener(this);
    private OnClickListener keyboardListener = new KeyboardButtonClickListener(this);
    private OnClickListener backListener = new BackKeyClickListener(this);
    private OnClickListener homeListener = new HomeKeyClickListener(this);
    private OnClickListener menuListener = new MenuKeyClickListener(this);

    public FloatingPad(Activity aActivity, CommandSender aSender)
    {
        sender = aSender;
        activity = aActivity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.floating, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The anchor supplies the window the popup is shown over, and placement comes only from
        // gravity with zero offsets.
        anchorView = activity.findViewById(R.id.remote_content);

        View button = contentView.findViewById(R.id.floatingButton);
        // Alpha 180 of 255 leaves each button background partly see-through.
        button.getBackground().setAlpha(180);
        button.setOnClickListener(keyboardListener);

        button = contentView.findViewById(R.id.connection);
        button.getBackground().setAlpha(180);
        button.setOnClickListener(connectionListener);

        button = contentView.findViewById(R.id.backKey);
        button.getBackground().setAlpha(180);
        button.setOnClickListener(backListener);

        button = contentView.findViewById(R.id.homeKey);
        button.getBackground().setAlpha(180);
        button.setOnClickListener(homeListener);

        button = contentView.findViewById(R.id.menuKey);
        button.getBackground().setAlpha(180);
        button.setOnClickListener(menuListener);

        button = contentView.findViewById(R.id.floatingX);
        button.getBackground().setAlpha(180);
        button.setOnClickListener(hideListener);
        // The close button stays hidden until pin shows it, and hide hides it again.
        button.setVisibility(View.GONE);
    }

    private void showAt(int x, int y)
    {
        int gravity;

        // Until both sizes are known, every placement is bottom-left whatever the point.
        if (screenWidth == 0 || screenHeight == 0)
        {
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        }
        else
        {
            // The horizontal side is opposite the point. With a width of 800, x 100 gives RIGHT
            // and x 500 gives LEFT; x exactly at 400 also gives LEFT.
            if (x < (screenWidth / 2))
            {
                gravity = Gravity.RIGHT;
            }
            else
            {
                gravity = Gravity.LEFT;
            }
            // The vertical side works the same way. With a height of 480, y 100 gives BOTTOM and y
            // 300 gives TOP.
            if (y < (screenHeight / 2))
            {
                gravity |= Gravity.BOTTOM;
            }
            else
            {
                gravity |= Gravity.TOP;
            }
        }

        if (showing)
        {
            // showAtLocation does nothing on a popup already showing, so the popup is dismissed
            // and shown again to move it.
            if (lastGravity != gravity)
            {
                popupWindow.dismiss();
                popupWindow.showAtLocation(anchorView, gravity, 0, 0);
            }
        }
        else
        {
            popupWindow.showAtLocation(anchorView, gravity, 0, 0);
        }

        lastGravity = gravity;
        showing = true;
    }

    public final void setScreenSize(int aWidth, int aHeight)
    {
        screenWidth = aWidth;
        screenHeight = aHeight;
    }

    public final boolean isShowing()
    {
        return showing;
    }

    /**
     * Leaves the popup shown in the corner opposite the origin, with its close button, stops and
     * drops the hide timer, and clears enabled until hide() is called.
     */
    public final void pin()
    {
        contentView.findViewById(R.id.floatingX).setVisibility(View.VISIBLE);
        // The origin puts the pinned popup bottom-right once sizes are set, or bottom-left before
        // that.
        showAt(0, 0);
        if (hideTimer != null)
        {
            // A cancelled Timer cannot take new tasks, so it is dropped here and show builds a
            // fresh one.
            hideTimer.purge();
            hideTimer.cancel();
            hideTimer = null;
        }
        enabled = false;
    }

    /**
     * Only when enabled and not yet showing is a HideTimerTask scheduled, 1 ms out; the timer is
     * recreated if pin dropped it. Each enabled call sets hideDelay back to 2000.
     */
    public final void show(int x, int y)
    {
        if (enabled)
        {
            hideDelay = 2000;
            // The task is scheduled only when the popup goes from hidden to showing; repeated
            // shows while visible only reset hideDelay.
            if (!showing)
            {
                if (hideTimer == null)
                {
                    hideTimer = new Timer(true);
                }
                hideTimer.schedule(new HideTimerTask(this), 1);
            }
        }
        // Placement runs even when disabled, so a pinned popup still moves if a later point calls
        // for another corner.
        showAt(x, y);
    }

    public final void hide()
    {
        // The close button and enabled are reset even when the popup was not showing, so hide
        // always undoes pin.
        if (showing)
        {
            showing = false;
            popupWindow.dismiss();
        }
        contentView.findViewById(R.id.floatingX).setVisibility(View.GONE);
        enabled = true;
    }
}
