/*
 * Holds the remote-visual settings in static fields that RemoteVisualActivity reads through static
 * getters, and shows a screen to edit them. loadSettings fills the statics from a
 * SharedPreferences file and keeps that preferences object. This screen's onCreate puts the
 * statics into the widgets, and onPause copies the widgets back into the statics and writes them
 * out. loadSettings must therefore run before this screen pauses, since onPause writes through the
 * stored preferences object.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class RemoteVisualSettingActivity extends Activity {
    /**
     * Values in use until loadSettings runs; loadSettings' own defaults differ for controlMode (2)
     * and volume (90).
     */
    private static int sceneMode=0;
    static int controlMode=0;
    static int volume=0;
    private static boolean videoOn=true;
    private static boolean soundOn=false;
    private static boolean soundSyncOn=true;

    TextView controlModeText;
    Spinner sceneSpinner;
    Spinner controlModeSpinner;
    CheckBox videoCheck;
    CheckBox soundCheck;
    CheckBox soundSyncCheck;
    SeekBar volumeSeek;
    private static SharedPreferences preferences;
    /**
     * Set by launch for the next screen that opens; RemoteVisualActivity passes null.
     */
    static SettingsCallback settingsCallback;

    private ArrayAdapter sceneAdapter;
    private ArrayAdapter controlModeAdapter;

    /**
     * Indexed by controlMode, so its order must match the spinner entries added in onCreate: zoom,
     * normal, mouse.
     */
    int[] CONTROL_MODE_LABELS={
            R.string.visual_mode_zoom_info,
            R.string.visual_mode_normal_info,
            R.string.visual_mode_mouse_info};

    private AdapterView.OnItemSelectedListener controlModeListener = new ControlModeSpinnerListener(
            this);
    private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeSeekListener(
            this);
    CompoundButton.OnCheckedChangeListener soundCheckListener=new SoundCheckListener(
            this);

    public static int getSceneMode(){
        return sceneMode;
    }

    /**
     * Opens with VIDEO_REQUEST_CODE, which RemoteVisualActivity.onActivityResult checks when this
     * screen closes.
     */
    public static void launch(Activity activity, SettingsCallback callback){
        settingsCallback = callback;
        activity.startActivityForResult(new Intent(activity, RemoteVisualSettingActivity.class), RemoteVisualActivity.VIDEO_REQUEST_CODE);
    }

    public static void loadSettings(Context context){
        SharedPreferences prefs = context.getSharedPreferences("RemoteVisualSettingPrefFile", Context.MODE_PRIVATE);
        preferences = prefs;
        // Defaults apply when a key is missing: control mode 2 (mouse in the spinner order), scene
        // 0, volume 90, video on, sound off, sound sync on.
        controlMode = prefs.getInt("RemoteVisualControlModeSaveKey", 2);
        sceneMode = preferences.getInt("RemoteVisualSceneSaveKey", 0);
        volume = preferences.getInt("RemoteVisualVolumeSaveKey", 90);
        videoOn = preferences.getBoolean("RemoteVisualVideoOnSaveKey", true);
        soundOn = preferences.getBoolean("RemoteVisualSoundOnSaveKey", false);
        soundSyncOn = preferences.getBoolean("RemoteVisualSoundSyncOnSaveKey", true);
    }

    public static boolean isVideoOn(){
        return videoOn;
    }

    public static boolean isSoundOn(){
        return soundOn;
    }

    public static boolean isSoundSyncOn(){
        return soundSyncOn;
    }

    public static int getVolume(){
        return volume;
    }

    public static int getControlMode(){
        return controlMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        controlModeText = ((TextView)findViewById(R.id.controlModeValue));
        // controlMode must be 0..2 here, or this lookup throws ArrayIndexOutOfBoundsException.
        controlModeText.setText(CONTROL_MODE_LABELS[controlMode]);
        controlModeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);

        controlModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        controlModeAdapter.add(getText(R.string.settings_zoom));
        controlModeAdapter.add(getText(R.string.settings_normal));
        controlModeAdapter.add(getText(R.string.settings_mouse));

        controlModeSpinner = ((Spinner)findViewById(R.id.controlModeSelector));
        controlModeSpinner.setAdapter(controlModeAdapter);
        // Spinner positions are the stored values themselves, for both control mode and scene, so
        // reordering the added items would change what saved numbers mean.
        controlModeSpinner.setSelection(controlMode, true);
        controlModeSpinner.setOnItemSelectedListener(controlModeListener);
        sceneAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);

        sceneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sceneAdapter.add(getText(R.string.settings_killblack));
        sceneAdapter.add(getText(R.string.settings_astbasic));
        sceneAdapter.add(getText(R.string.settings_extdetect));
        sceneSpinner = ((Spinner)findViewById(R.id.sceneModeSelector));
        sceneSpinner.setAdapter(this.sceneAdapter);
        sceneSpinner.setSelection(sceneMode, true);

        Button okButton = (Button)findViewById(R.id.ok);
        okButton.setOnClickListener(new SettingsDoneListener(this));

        videoCheck = ((CheckBox)findViewById(R.id.videoCheck));
        videoCheck.setChecked(videoOn);
        soundCheck = ((CheckBox)findViewById(R.id.soundCheck));
        soundCheck.setChecked(soundOn);
        soundCheck.setOnCheckedChangeListener(soundCheckListener);
        soundSyncCheck = ((CheckBox)findViewById(R.id.soundSync));
        soundSyncCheck.setChecked(soundSyncOn);
        volumeSeek = ((SeekBar)findViewById(R.id.volumeSeek));
        volumeSeek.setProgress(volume);
        volumeSeek.setOnSeekBarChangeListener(this.volumeListener);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Saving in onPause stores the choices however the screen is left, not only through the OK
        // button. The statics are updated first, so RemoteVisualActivity.onResume sees the new
        // values.
        videoOn = videoCheck.isChecked();
        soundOn = soundCheck.isChecked();
        soundSyncOn = soundSyncCheck.isChecked();
        controlMode = controlModeSpinner.getSelectedItemPosition();
        sceneMode = sceneSpinner.getSelectedItemPosition();
        volume = volumeSeek.getProgress();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("RemoteVisualControlModeSaveKey", controlMode);
        editor.putInt("RemoteVisualVolumeSaveKey", volume);
        editor.putInt("RemoteVisualSceneSaveKey", sceneMode);
        editor.putBoolean("RemoteVisualVideoOnSaveKey", videoOn);
        editor.putBoolean("RemoteVisualSoundOnSaveKey", soundOn);
        editor.putBoolean("RemoteVisualSoundSyncOnSaveKey", soundSyncOn);
        // commit writes the preferences synchronously before onPause returns.
        editor.commit();
    }
}
