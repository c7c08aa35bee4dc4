package app.TalviVo.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

/**
 * Base of the touch-mouse screens (RemoteMouseActivity, RemotePPTShowActivity). The subclass finds
 * touchView and speedBar in its layout and hands them the listeners and the sender set up here.
 */
public class TouchMouseActivity extends CommonBaseActivity {
    SharedPreferences prefs;
    SeekBar speedBar;
    TouchMouseView touchView;
    CommandSender client;
    int mouseSpeed = 50;
    float speedScale = 1.0F;
    View.OnClickListener leftClickListener = new MouseButtonClickListener(this, "lbutton");
    View.OnClickListener rightClickListener = new MouseButtonClickListener(this, "rbutton");
    View.OnClickListener centerClickListener = new MouseButtonClickListener(this, "mbutton");
    View.OnClickListener settingsClickListener = new MouseSettingClickListener(this);
    // No draw callback is needed: TouchMouseView draws itself and attaches its own touch listener.
    PadLayoutListener mouseListener;
    SeekBar.OnSeekBarChangeListener speedSeekListener = new MouseSpeedListener(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prefs = getSharedPreferences("MainMenuPrefsFile", MODE_PRIVATE);
        // Taken only when one exists, so the subclasses' isEnabled() check still closes the
        // screen when there is no sender. Hardware keys go to the PC through CommonBaseActivity.
        if (CommandSender.isEnabled()) {
            client = CommandSender.getInstance(this);
            setSession(client);
        }
    }
}
