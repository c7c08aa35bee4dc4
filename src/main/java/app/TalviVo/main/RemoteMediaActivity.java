/*
 * Runs the media remote screen. onCreate inflates the layout and binds the RemoteMediaView. It
 * wires every PadButton in that view to one shared message listener and builds a
 * ButtonConfigPagerAdapter over the same button list. It then connects the remote session if
 * needed and attaches a CommandSender, or finishes when sending is disabled or no session exists.
 * The static showFunctionBar can lay a function bar over the content, and the menu key then shows
 * or hides it.
 */
package app.TalviVo.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RemoteMediaActivity extends CommonBaseActivity {
    RemoteMediaView mediaView;
    CommandSender controller;
    ButtonConfigPagerAdapter adapter;
    MessageListener itemListener;
    DialogInterface.OnClickListener dialogListener;
    View.OnClickListener buttonListener;
    View overlayView;
    /**
     * Set to true by showFunctionBar even when no bar gets built, and reset to false at the start
     * of onCreate.
     */
    boolean overlayAdded;
    MediaViewDrawListener mediaListener;
    private boolean overlayVisible; // 是否显示功能标签 true为显示 false为不显示

    public RemoteMediaActivity() {
        overlayVisible = true;
        itemListener = new ActivityForwarder(this);
        dialogListener = new ExitClickListener(this);
        buttonListener = new SettingsClickListener(this);
        overlayAdded = false;
        mediaListener = new ActivityReadyListener(this);
    }

    // 在底部添加功能标签栏
    static void showFunctionBar(RemoteMediaActivity activity) {
        // Set before the AdSettings check, so it is true even when peekInstance() returns null and
        // no bar is added.
        activity.overlayAdded = true;
        // The bar is only built when AdSettings already has an instance. Otherwise overlayView
        // stays null and the menu key toggle in onKeyDown does nothing.
        if (AdSettings.peekInstance() != null) {
            AdSettings.isTrialOver();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Full width, wrapped height, pinned to the bottom-left of the content frame.
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            activity.overlayView = FunctionMenuBuilder.getInstance().buildFunctionRow(activity, R.string.func_mixed_controls, activity.buttonListener);
            // addContentView layers the bar on top of the existing layout instead of replacing it.
            activity.addContentView(activity.overlayView, params);
            Toast.makeText(activity, R.string.onEnterMouse, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overlayAdded = false;
        setContentView(R.layout.remote_media);
        mediaView = (RemoteMediaView) findViewById(R.id.media_view);
        mediaView.setListener(mediaListener);
        ArrayList<PadButton> items = mediaView.getItems();
        // The adapter gets the same list object the view draws from, because getItems returns the
        // view's own field.
        adapter = new ButtonConfigPagerAdapter(this, items, RemoteKeyLabelProvider.getInstance(), getKeyMap());
        // Every pad button reports its events to the one shared itemListener.
        for (int i = 0; i < items.size(); i++) {
            ((PadButton) items.get(i)).setListener(itemListener);// 点击事件
        }
        RemoteControlManager remoteSession = RemoteControlManager.getInstance();
        if ((CommandSender.isEnabled()) && (remoteSession != null)) {
            // Connect only when the session is not ready, so coming back to this screen does not
            // start a second connection.
            if (!remoteSession.isReady()) {
                remoteSession.connect();// 链接到电脑端
            }
            controller = CommandSender.getInstance(this);// 创建commandSender
            setSession(controller);// 设置Session
        } else {
            // Without an enabled sender and a session there is nothing to control, so the screen
            // closes straight away.
            finish();// 销毁此Activity
        }
    }

    // 弹出关闭遥控器对话框
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only id 0 gets a title and the label list; any other id produces an empty dialog.
        if (id == 0) {
            builder.setTitle(R.string.closeControl);
            builder.setItems(FunctionMenuBuilder.getInstance().getLabels(this), dialogListener);
        }
        AlertDialog dialog = builder.create();
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // 销毁页面
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaView != null) {
            // refresh recycles each button's resources; the null check covers a destroy that runs
            // before the view was found.
            mediaView.refresh();
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // The menu key only toggles the bar once it exists, and the event is still passed on to
        // super afterwards.
        if (i == KeyEvent.KEYCODE_MENU && overlayView != null) { // 显示隐藏功能序列
            if (overlayVisible) {
                overlayVisible = false;
                overlayView.setVisibility(View.GONE);
            } else {
                overlayVisible = true;
                overlayView.setVisibility(View.VISIBLE);
            }
        }
        return super.onKeyDown(i, keyevent);
    }

    // 友盟统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 友盟统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
