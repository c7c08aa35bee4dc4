/*
 * Edits mouse speed and the position of the control area, kept in "MainMenuPrefsFile" under the
 * same keys that RemoteMouseActivity reads. onCreate loads the stored values, shows them on a seek
 * bar and a two-entry spinner, and attaches listeners. The constructor builds both listeners with
 * this activity.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

public class RemoteMouseSettingActivity extends Activity {

    SharedPreferences prefs;
    // 鼠标速度
    int mouseSpeed;
    // 操控区位置
    int buttonPos;
    SeekBar.OnSeekBarChangeListener seekListener;
    public AdapterView.OnItemSelectedListener spinnerListener;

    public RemoteMouseSettingActivity() {
        seekListener = new MouseSeekBarListener(this);
        spinnerListener = new MouseButtonPosListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.remote_mouse_setting);
        prefs = getSharedPreferences("MainMenuPrefsFile", MODE_PRIVATE);
        // Defaults of 50 and 0 match the ones RemoteMouseActivity uses when nothing is stored.
        mouseSpeed = prefs.getInt("MouseSeekBar", 50);
        buttonPos = prefs.getInt("MouseButtonPos", 0);
        SeekBar seekbar = (SeekBar) findViewById(R.id.speed_seekbar);
        seekbar.setProgress(mouseSpeed);
        seekbar.setOnSeekBarChangeListener(seekListener);
        Spinner spinner = (Spinner) findViewById(R.id.MouseButtonPos);
        // Entry order fixes the spinner positions: 0 is left and 1 is right, matching the stored
        // MouseButtonPos values.
        ArrayAdapter arrayadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        arrayadapter.add(getText(R.string.mouseBtnPosLeft));
        arrayadapter.add(getText(R.string.mouseBtnPosRight));
        arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayadapter);
        // The stored position is used directly as the spinner index, so only 0 or 1 fall within
        // the two entries.
        spinner.setSelection(buttonPos);
        spinner.setOnItemSelectedListener(spinnerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
