/*
 * Builds horizontal scrolling rows of function icons and launches the screen for whichever
 * function is tapped. Three parallel arrays, indexed alike, hold each function's label, normal
 * icon and highlighted icon. Each icon carries its array index as a tag, and the close button
 * carries 99. Taps go to a FunctionMenuClickListener bound to this builder, which calls
 * launchFunction and finishes the hosting activity when it returns true. launchFunction compares
 * the connection type and the serverVersion set through setServerVersion, and shows an upgrade
 * dialog instead of launching when the version is too low.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FunctionMenuBuilder {
    private static FunctionMenuBuilder instance;
    /**
     * Position in these three arrays is the function index used as the view tag and passed to
     * launchFunction. All three must keep the same length and order, because the build loops index
     * iconIds and selectedIconIds by labelIds position.
     */
    public static int[] labelIds = new int[]{R.string.func_mouse, R.string.func_mixed_controls, R.string.func_gyroscope, R.string.func_full_keyboard, R.string.func_powerpoint, R.string.func_system_manager, R.string.func_shortcuts, R.string.func_file_manager, R.string.func_custom_controls, R.string.func_otg_keyboard};
    public static int[] iconIds = new int[]{R.drawable.mouse, R.drawable.gamepad, R.drawable.gesture, R.drawable.keyboard, R.drawable.ppt, R.drawable.media_play, R.drawable.app_shortcuts, R.drawable.folder, R.drawable.toolbox, R.drawable.otg_keyboard};
    public static int[] selectedIconIds = new int[]{R.drawable.mouse_selected, R.drawable.gamepad_selected, R.drawable.gesture_selected, R.drawable.keyboard_selected, R.drawable.ppt_selected, R.drawable.media_play_selected, R.drawable.app_shortcuts_selected, R.drawable.folder_selected, R.drawable.toolbox_selected, R.drawable.otg_keyboard_selected};
    /**
     * Each instance has its own FunctionMenuClickListener pointing back at it, so taps launch with
     * that instance's serverVersion.
     */
    private View.OnClickListener clickListener;
    /**
     * These listeners keep no state, so one static copy of each is shared by every view and every
     * builder.
     */
    private static final View.OnFocusChangeListener focusListener = new FocusHighlightListener();
    /**
     * Goes on the close and function icons and turns them yellow only when the finger lifts.
     */
    private static final View.OnTouchListener touchListener = new TouchUpHighlightListener();
    /**
     * Used only on the reset icon: it turns yellow while pressed and returns to the row colour on
     * release.
     */
    private static final View.OnTouchListener releaseListener = new TouchHighlightListener();
    /**
     * Filled once by getLabels and reused on later calls.
     */
    CharSequence[] labels;
    /**
     * Stays zero until setServerVersion runs, so with connection type 1 every launch shows the
     * upgrade notice until then.
     */
    int serverVersion;

    /**
     * Created on first call without locking. The public constructor can still make separate
     * instances, each with its own serverVersion.
     */
    public static FunctionMenuBuilder getInstance() {
        if (instance == null) {
            instance = new FunctionMenuBuilder();
        }
        return instance;
    }

    public FunctionMenuBuilder() {
        this.serverVersion = 0;
        this.clickListener = new FunctionMenuClickListener(this);
    }

    /**
     * Builds the dialog from the ad_text_view layout and reuses its ad_text_coded1 text view for
     * the notice, with 20 px padding. The OK button has no listener, so it only dismisses the
     * dialog.
     */
    private static void showUpgradeNotice(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.ad_text_view, null);
        TextView textView = (TextView) layout.findViewById(R.id.ad_text_coded1);
        textView.setPadding(20, 20, 20, 20);
        textView.setText(R.string.func_upgrade_notice);
        new AlertDialog.Builder(context).setView(layout).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Converts 64 dp to pixels for the given screen; this is the edge length both rows give their
     * icon drawables.
     */
    public static int getIconSizePx(Activity activity) {
        return DisplayUtil.dpToPx(activity, 64.0f);
    }

    /**
     * Builds a row with a close button, an optional reset button and one icon for each function
     * except the one whose label id is selectedLabelId. A separate row layout is inflated when
     * selectedLabelId is func_full_keyboard. Icons are tagged with their labelIds index, so
     * skipping one leaves the other tags unchanged: with func_gyroscope selected, tags run 0, 1,
     * then 3 to 9. A selectedLabelId that matches no entry shows all ten icons.
     */
    public final View buildFunctionRow(Activity activity, int selectedLabelId, View.OnClickListener defaultListener) {
        Resources res = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rowView = selectedLabelId == R.string.func_full_keyboard ? inflater.inflate(R.layout.horizontal_scrollview_full_keyboard, null) : inflater.inflate(R.layout.horizontal_scrollview, null);
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.scroll_view_linear_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView closeIcon = new TextView(activity);
        Drawable closeDrawable = res.getDrawable(R.drawable.close);
        closeDrawable.setBounds(0, 0, DisplayUtil.dpToPx(activity, 64.0f), DisplayUtil.dpToPx(activity, 64.0f));
        closeIcon.setCompoundDrawables(closeDrawable, null, null, null);
        // 99 is larger than every function index, and the shared click listener treats such a tag
        // as a close.
        closeIcon.setTag(Integer.valueOf(99));
        closeIcon.setOnClickListener(this.clickListener);
        closeIcon.setOnFocusChangeListener(focusListener);
        closeIcon.setOnTouchListener(touchListener);
        container.addView(closeIcon, layoutParams);
        // The reset icon appears only when a listener is given. It has no tag and does not use the
        // shared click listener, so its taps go straight to defaultListener.
        if (defaultListener != null) {
            TextView defaultIcon = new TextView(activity);
            Drawable defaultDrawable = res.getDrawable(R.drawable.reset);
            defaultDrawable.setBounds(0, 0, DisplayUtil.dpToPx(activity, 64.0f), DisplayUtil.dpToPx(activity, 64.0f));
            defaultIcon.setCompoundDrawables(defaultDrawable, null, null, null);
            defaultIcon.setOnClickListener(defaultListener);
            defaultIcon.setOnFocusChangeListener(focusListener);
            defaultIcon.setOnTouchListener(releaseListener);
            container.addView(defaultIcon, layoutParams);
        }
        int i = 0;
        while (true) {
            if (i >= labelIds.length) {
                break;
            } else if (labelIds[i] != selectedLabelId) {
                TextView funcIcon = new TextView(activity);
                Drawable iconDrawable = res.getDrawable(iconIds[i]);
                iconDrawable.setBounds(0, 0, DisplayUtil.dpToPx(activity, 64.0f), DisplayUtil.dpToPx(activity, 64.0f));
                funcIcon.setCompoundDrawables(iconDrawable, null, null, null);
                funcIcon.setTag(Integer.valueOf(i));
                funcIcon.setOnClickListener(this.clickListener);
                funcIcon.setOnFocusChangeListener(focusListener);
                funcIcon.setOnTouchListener(touchListener);
                container.addView(funcIcon, layoutParams);
            }
            i++;
        }
        // This is the same fixed colour that FocusHighlightListener and TouchHighlightListener
        // restore on the icons.
        rowView.setBackgroundColor(-10066330);
        return rowView;
    }

    /**
     * Stores the version that launchFunction compares against its thresholds.
     */
    final void setServerVersion(int version) {
        this.serverVersion = version;
    }

    /**
     * Starts the activity for the given function index with request code 12333 and returns true,
     * or shows the upgrade notice and returns false when a version gate fails. Example with
     * connection type 1 and serverVersion 20600: index 0 passes the 20500 gate and launches, while
     * index 7 passes that gate but fails 20700, so the notice shows and false keeps the caller's
     * screen open. Any other connection type skips every gate. An index outside 0 to 10 starts
     * nothing but still returns true.
     */
    public final boolean launchFunction(Activity context, int index) {
        boolean result = false;
        // With connection type 1, serverVersion must reach 20500 for any function. Indexes 6, 7
        // and 10 need 30300, 20700 and 30400.
        if (ConnectionInfo.getInstance(context).connectionType == 1 && this.serverVersion < 20500) {
            showUpgradeNotice(context);
        } else {
            if (index == 0) {
                context.startActivityForResult(new Intent(context, RemoteMouseActivity.class), 12333);
            } else if (index == 1) {
                context.startActivityForResult(new Intent(context, RemoteMediaActivity.class), 12333);
            } else if (index == 2) {
                // Indexes 2, 3 and 9 also pass a DeviceName string extra; the other indexes pass
                // no extras.
                Intent intent = new Intent(context, RemoteJoystickActivity.class);
                Bundle extras = new Bundle();
                extras.putString("DeviceName", "Joystick");
                intent.putExtras(extras);
                context.startActivityForResult(intent, 12333);
            } else if (index == 3) {
                Intent intent = new Intent(context, RemoteFullKeyboardActivity.class);
                Bundle extras = new Bundle();
                extras.putString("DeviceName", "FullKeyboard");
                intent.putExtras(extras);
                context.startActivityForResult(intent, 12333);
            } else if (index == 4) {
                context.startActivityForResult(new Intent(context, RemotePPTShowActivity.class), 12333);
            } else if (index == 5) {
                context.startActivityForResult(new Intent(context, RemoteSystemManagerActivity.class), 12333);
            } else if (index == 6) {
                if (ConnectionInfo.getInstance(context).connectionType == 1 && this.serverVersion < 30300) {
                    showUpgradeNotice(context);
                    // Returning here skips result = true, so the caller gets false.
                    return result;
                }
                context.startActivityForResult(new Intent(context, RemoteFileManagerActivity.class), 12333);
            } else if (index == 7) {
                if (ConnectionInfo.getInstance(context).connectionType == 1 && this.serverVersion < 20700) {
                    showUpgradeNotice(context);
                    return result;
                }
                context.startActivityForResult(new Intent(context, RemoteVisualActivity.class), 12333);
            } else if (index == 8) {
                context.startActivityForResult(new Intent(context, RemoteNumpadActivity.class), 12333);
            } else if (index == 9) {
                Intent intent = new Intent(context, RemoteCustomControlActivity.class);
                Bundle extras = new Bundle();
                extras.putString("DeviceName", "Remote");
                intent.putExtras(extras);
                context.startActivityForResult(intent, 12333);
            } else if (index == 10) {
                if (ConnectionInfo.getInstance(context).connectionType == 1 && this.serverVersion < 30400) {
                    showUpgradeNotice(context);
                    return result;
                }
                context.startActivityForResult(new Intent(context, RemoteShortcutsActivity.class), 12333);
            }
            result = true;
        }
        return result;
    }

    /**
     * Builds the ten label texts once, in labelIds order, from the first activity passed. Later
     * calls return that same cached array whatever activity they pass.
     */
    public final CharSequence[] getLabels(Activity activity) {
        if (this.labels == null) {
            this.labels = new CharSequence[10];
            this.labels[0] = activity.getText(R.string.func_mouse);
            this.labels[1] = activity.getText(R.string.func_mixed_controls);
            this.labels[2] = activity.getText(R.string.func_gyroscope);
            this.labels[3] = activity.getText(R.string.func_full_keyboard);
            this.labels[4] = activity.getText(R.string.func_powerpoint);
            this.labels[5] = activity.getText(R.string.func_system_manager);
            this.labels[6] = activity.getText(R.string.func_shortcuts);
            this.labels[7] = activity.getText(R.string.func_file_manager);
            this.labels[8] = activity.getText(R.string.func_custom_controls);
            this.labels[9] = activity.getText(R.string.func_otg_keyboard);
        }
        return this.labels;
    }

    final int getServerVersion() {
        return this.serverVersion;
    }

    /**
     * Builds the side row: a 64 dp back image tagged 99, then one highlighted icon from
     * selectedIconIds for each function except labelId, tagged with its array index. Unlike
     * buildFunctionRow, it adds no reset icon and no focus or touch listeners, and it uses a
     * different fixed background colour.
     */
    public final View buildIconRow(Activity activity, int labelId) {
        Resources res = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rowView = inflater.inflate(R.layout.horizontal_side_scrollview, null);
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.scroll_view_linear_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView closeIcon = new ImageView(activity);
        closeIcon.setImageResource(R.drawable.grper_cntrl_bck_btn);
        closeIcon.setTag(Integer.valueOf(99));
        closeIcon.setOnClickListener(this.clickListener);
        // The back image is sized by explicit 64 dp layout params, whereas the text icons wrap
        // their 64 dp drawables.
        container.addView(closeIcon, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(activity, 64.0f), DisplayUtil.dpToPx(activity, 64.0f)));
        int i = 0;
        while (true) {
            if (i >= labelIds.length) {
                break;
            } else if (labelIds[i] != labelId) {
                TextView funcIcon = new TextView(activity);
                Drawable iconDrawable = res.getDrawable(selectedIconIds[i]);
                iconDrawable.setBounds(0, 0, DisplayUtil.dpToPx(activity, 64.0f), DisplayUtil.dpToPx(activity, 64.0f));
                funcIcon.setCompoundDrawables(iconDrawable, null, null, null);
                funcIcon.setTag(Integer.valueOf(i));
                funcIcon.setOnClickListener(this.clickListener);
                container.addView(funcIcon, layoutParams);
            }
            i++;
        }
        rowView.setBackgroundColor(-855310);
        return rowView;
    }
}
