package dh.TalviVo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.TalviVo.main.R;

/**
 * Android-mode counterpart of FunctionMenuBuilder: keeps the Android device's server version,
 * builds the row of Android functions and launches the function picked by index.
 */
public final class AndroidPadController {
    private static AndroidPadController instance;
    /**
     * items and icons are parallel: position i is one function and the tag passed to launch.
     */
    static int[] items = new int[] {R.string.android_func_mouse, R.string.android_func_keyboard, R.string.android_func_media};
    static int[] icons = new int[] {R.drawable.android_fn_mouse, R.drawable.android_fn_keyboard, R.drawable.android_fn_media};
    /**
     * Colour matrices for a pressed or focused icon (darkened) and for a normal one (unchanged).
     */
    static float[] pressedMatrix = new float[] {0.5f, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 1, 0};
    static float[] normalMatrix = new float[] {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    private static final View.OnFocusChangeListener focusListener = new FocusColorListener();
    private static final View.OnTouchListener touchListener = new PressColorTouchListener();
    private View.OnClickListener exitListener = new ExitButtonListener(this);
    private View.OnClickListener tagListener = new TaggedButtonListener(this);
    /**
     * Version of the connected Android server, set through ControlMode.setMode(2, version).
     */
    private int version;

    public static AndroidPadController getInstance() {
        if (instance == null) {
            instance = new AndroidPadController();
        }
        return instance;
    }

    public final void setVersion(int serverVersion) {
        version = serverVersion;
    }

    public final int getVersion() {
        return version;
    }

    private static void addIcon(Activity activity, LinearLayout row, int iconId, int labelId, Object tag, View.OnClickListener listener) {
        ImageButton icon = new ImageButton(activity);
        Drawable image = activity.getResources().getDrawable(iconId).mutate();
        icon.setImageDrawable(image);
        icon.setContentDescription(activity.getText(labelId));
        icon.setTag(tag);
        icon.setOnClickListener(listener);
        icon.setOnFocusChangeListener(focusListener);
        icon.setOnTouchListener(touchListener);
        row.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * current 0 (main screen): the row of every function, whose taps never finish the screen, above
     * the app grid R.id.appList. Otherwise current is the label of the screen that asks: the row
     * starts with a close icon (tag 99), then the optional setting icon, then every other function
     * (a column for the keyboard).
     */
    public final View createView(Activity activity, int current, View.OnClickListener defaultListener) {
        // Beside the keyboard the row is a column, as FunctionMenuBuilder makes it for the full keyboard.
        FrameLayout rowView = current == R.string.android_func_keyboard ? new ScrollView(activity) : new HorizontalScrollView(activity);
        LinearLayout row = new LinearLayout(activity);
        if (current == R.string.android_func_keyboard) {
            row.setOrientation(LinearLayout.VERTICAL);
        }
        rowView.addView(row);
        rowView.setBackgroundColor(-10066330);
        if (current == 0) {
            for (int i = 0; i < items.length; i++) {
                addIcon(activity, row, icons[i], items[i], Integer.valueOf(i), tagListener);
            }
            LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.android_app_list, null);
            view.addView(rowView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
        addIcon(activity, row, R.drawable.android_fn_close, R.string.android_func_close, Integer.valueOf(99), exitListener);
        if (defaultListener != null) {
            addIcon(activity, row, R.drawable.android_fn_setting, R.string.android_func_setting, null, defaultListener);
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] != current) {
                addIcon(activity, row, icons[i], items[i], Integer.valueOf(i), exitListener);
            }
        }
        return rowView;
    }

    /**
     * Returns false when the index names no function; otherwise starts it with request code 12333
     * and returns true.
     */
    public final boolean launch(Activity activity, int index) {
        Class target = null;
        if (index == 0) {
            target = RemoteMouseActivityA.class;
        } else if (index == 1) {
            target = RemoteKeyboardActivityA.class;
        } else if (index == 2) {
            target = RemoteMediaActivityA.class;
        }
        if (target == null) {
            return false;
        }
        activity.startActivityForResult(new Intent(activity, target), 12333);
        return true;
    }

    final boolean handle(Context context, int index) {
        return launch((Activity) context, index);
    }
}
