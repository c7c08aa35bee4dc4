/*
 * Runs the touch-mouse screen on top of TouchMouseActivity. When sending is enabled and a session
 * exists, it connects if needed and inflates the layout. It wires the left, right, center and
 * settings buttons and the speed bar to inherited listeners, and gives the touch view the
 * inherited client. It then appends an icon row that the menu key shows or hides. Speed and button
 * position are read from prefs in onCreate and again on every resume, so changes made in
 * RemoteMouseSettingActivity take effect on return.
 */
package app.TalviVo.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class RemoteMouseActivity extends TouchMouseActivity {

    private View panel;
    private boolean panelVisible; // 是否显示功能标签 true为显示 false为不显示
    private View.OnClickListener clickListener;

    public RemoteMouseActivity() {
        clickListener = new MouseSettingClickListener(this);
        panelVisible = true;
    }

    /**
     * Progress maps to scale as progress/50: 50 gives 1.0, 100 gives 2.0, and 0 gives 0.
     */
    private void loadSettings() {
        // Same keys and defaults as RemoteMouseSettingActivity, whose spinner position 0 means
        // left.
        mouseSpeed = prefs.getInt("MouseSeekBar", 50);
        speedBar.setProgress(mouseSpeed);
        speedScale = (float) ((double) mouseSpeed / 50D);
        touchView.setScale(speedScale);
        touchView.setLayoutMode(prefs.getInt("MouseButtonPos", 0));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RemoteControlManager remoteSession = RemoteControlManager.getInstance();
        if (CommandSender.isEnabled() && remoteSession != null) {
            if (!remoteSession.isReady())
                remoteSession.connect();
            setContentView(R.layout.remote_mouse);
            Button button = (Button) findViewById(R.id.left);
            Button button1 = (Button) findViewById(R.id.right);
            button.setOnClickListener(leftClickListener);
            button1.setOnClickListener(rightClickListener);
            ((Button) findViewById(R.id.center)).setOnClickListener(centerClickListener);
            ((Button) findViewById(R.id.settings)).setOnClickListener(settingsClickListener);
            touchView = (TouchMouseView) findViewById(R.id.mouse_view);
            touchView.setListener(mouseListener);
            touchView.setCommandSender(client);
            speedBar = (SeekBar) findViewById(R.id.speed_seekbar);
            speedBar.setOnSeekBarChangeListener(speedSeekListener);
            // Must run after speedBar and touchView are assigned, because it writes to both.
            loadSettings();
            panel = FunctionMenuBuilder.getInstance().buildIconRow(this, R.string.func_mouse);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.content);
            linearLayout.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 进入远程鼠标
            Toast.makeText(this, R.string.onEnterMouse, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        // The menu key flips panelVisible and the panel's visibility; the event still reaches
        // super.
        if (i == KeyEvent.KEYCODE_MENU) { // 显示隐藏功能序列
            if (panelVisible) {
                panelVisible = false;
                panel.setVisibility(View.GONE);
            } else {
                panelVisible = true;
                panel.setVisibility(View.VISIBLE);
            }
        }
        return super.onKeyDown(i, event);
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
        // Reloading here picks up values changed on the settings screen while this one was paused.
        loadSettings();
    }
}
