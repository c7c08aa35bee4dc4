/*
 * Builds a numpad controller on ControlBasePortraitActivity. onCreate tags the incoming bundle
 * with a device name before calling super. It then appends the numpad layout and a custom-controls
 * function row to the content area. It restores the volume level from prefs and registers the
 * inherited connection as the session. Options menu item ids 11 and 22 open the close-control
 * dialog or finish the screen.
 */
package app.TalviVo.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * Numpad screen: keypad panel from createPad, a function row, and a volume bar.
 */
public class RemoteNumpadActivity extends ControlBasePortraitActivity {
    NumpadKeyboard keypad;
    TextView volumeLabel;
    SharedPreferences prefs;
    SeekBar volumeBar;
    DialogInterface.OnClickListener dialogListener;
    SeekBar.OnSeekBarChangeListener volumeListener;
    int volume;

    public RemoteNumpadActivity() {
        dialogListener = new NumpadExitDialogListener(this);
        volumeListener = new VolumeSeekBarListener(this);
    }

    /**
     * Returns a new NumpadKeyboard as the panel for the base class.
     */
    @Override
    protected final BasePanel createPad() {
        return new NumpadKeyboard();
    }

    /**
     * Returns the level loaded from prefs in onCreate.
     */
    public final int getVolume() {
        return volume;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Bundle bundle1;
        // On a first launch the bundle is null, so a new one is made; that way DeviceName still
        // reaches super.onCreate.
        if (bundle == null) {
            bundle1 = new Bundle();
        } else {
            bundle1 = bundle;
        }
        bundle1.putString("DeviceName", "Numpad");
        super.onCreate(bundle1);
        // Inflated with no parent, so sizing comes from the params passed to addView below.
        View panel = LayoutInflater.from(this).inflate(R.layout.numpad, null);
        // Passes null as the click listener for this row.
        View functions = FunctionMenuBuilder.getInstance().buildFunctionRow(this, R.string.func_custom_controls, null);
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.content);
        linearlayout.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearlayout.addView(functions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        prefs = getSharedPreferences("MainMenuPrefsFile", MODE_PRIVATE);
        volumeBar = (SeekBar) findViewById(R.id.volume_seekbar);
        volumeBar.setOnSeekBarChangeListener(volumeListener);
        // Defaults to 50 when no volume has been stored.
        volume = prefs.getInt("VolumeSeekBar", 50);
        volumeBar.setProgress(volume);
        volumeLabel = (TextView) findViewById(R.id.volume_label);
        // Below 10 the label is greyed: 9 shows grey and 10 shows black.
        if (volume < 10) {
            volumeLabel.setTextColor(Color.GRAY);
        } else {
            volumeLabel.setTextColor(Color.BLACK);
        }
        // connection comes from the base class set up in super.onCreate.
        setSession(connection);
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only id 0 gets a title and items; any other id yields an empty dialog.
        if (i == 0) {
            builder.setTitle(R.string.closeControl);
            builder.setItems(FunctionMenuBuilder.getInstance().getLabels(this), dialogListener);
        }
        AlertDialog alertdialog = builder.create();
        return alertdialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // The result of super is ignored; this method always reports the item as handled.
        super.onOptionsItemSelected(menuitem);
        switch (menuitem.getItemId()) {
            // Id 11 opens dialog 0, which onCreateDialog builds as the close-control dialog.
            case 11:
                showDialog(0);
                break;
            case 22:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
