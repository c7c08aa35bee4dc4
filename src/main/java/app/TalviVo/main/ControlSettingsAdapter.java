/*
 * Backs the control settings rows: row 0 picks the press feedback, row 1 picks or renames a button
 * configuration, and each later row shows one button. Captions and key labels for every button are
 * read from SharedPreferences under the current configuration id, falling back to
 * CustomKeyResources defaults. Small listener classes share its package-private fields.
 * PressOptionListener and VibrateOnRelease use pressOption, ConfigureSelectListener and
 * ConfigureNameSaver use the name arrays, and ButtonConfigSaver writes button settings back.
 * attach must run before getView, because rows are built with the context it stores.
 */
package app.TalviVo.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;

import dh.input.keymap.KeyMapper;

public final class ControlSettingsAdapter extends BasePagerAdapter {
    Context context;
    private Spinner pressSpinner;
    private ArrayAdapter pressAdapter;
    private View keyPadView;
    Spinner configSpinner;
    private ArrayAdapter configAdapter;
    private View configView;
    SharedPreferences prefs;
    int[] configIds;
    private ArrayList buttons;
    String[] defaultNames;
    private String[][] defaultButtons;
    int pressOption;
    private ControlReleaseListener vibrateListener;
    private AdapterView.OnItemSelectedListener pressOptionListener;
    /**
     * Position of the rename item in the config spinner, one past the last configuration. It is -1
     * until populateSpinner runs.
     */
    int addItemPosition;
    String[] configNames;
    String[] pendingNames;
    NameDialog nameStore;
    NameChangeListener nameChangeListener;
    private AdapterView.OnItemSelectedListener configSelectListener;
    int configIndex;
    private ControlClickListener buttonSaver;
    /**
     * Row views by list position, filled by getView. With 64 slots, positions must stay below 64,
     * so there can be at most 62 buttons.
     */
    View[] cachedViews;
    private KeyMapper keyHelper;
    Context appContext;
    Vibrator vibrator;

    public ControlSettingsAdapter(Context context, ArrayList buttons, KeyMapper keyMapper) {
        this.pressOption = 1;
        this.vibrateListener = new VibrateOnRelease(this);
        this.pressOptionListener = new PressOptionListener(this);
        this.addItemPosition = -1;
        this.nameStore = new NameDialog();
        this.nameChangeListener = new ConfigureNameSaver(this);
        this.configSelectListener = new ConfigureSelectListener(this);
        this.configIndex = 0;
        this.buttonSaver = new ButtonConfigSaver(this);
        this.cachedViews = new View[64];
        this.keyHelper = keyMapper;
        this.appContext = context;
        this.prefs = this.appContext.getSharedPreferences("RemoteCutomContrlSettingPrefFile", Context.MODE_PRIVATE);
        this.vibrator = (Vibrator) this.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        this.pressOption = this.prefs.getInt("RemoteCutomContrlButtonPressOption", 1);
        this.configIds = CustomKeyResources.getConfigIds();
        int savedConfigure = this.prefs.getInt("RemoteCutomContrlButtonConfigure", 0);
        int i = 0;
        // The saved value is a configuration id, and it is matched back to its index. For example,
        // ids {0, 1, 2} with saved 2 give index 2, and an unknown id leaves index 0.
        while (i < this.configIds.length) {
            if (savedConfigure == this.configIds[i]) {
                this.configIndex = i;
                break;
            } else {
                i++;
            }
        }
        this.buttons = buttons;
        loadButtons();
    }

    private void populateSpinner() {
        this.configAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item);
        this.configAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String[] names = CustomKeyResources.getNamesByIds(this.configIds, this.appContext);
        this.configNames = new String[names.length];
        this.pendingNames = new String[names.length];
        // Each name is the stored rename for that config id, or the default name if none is
        // stored. For example, id 1 is looked up under key RemoteCutomContrlConfigureName1.
        for (int i = 0; i < names.length; i++) {
            String id = "RemoteCutomContrlConfigureName" + this.configIds[i];
            this.configNames[i] = this.prefs.getString(id, null);
            if (this.configNames[i] == null) {
                this.configNames[i] = names[i];
            }
        }
        for (String configName : this.configNames) {
            this.configAdapter.add(configName);
        }
        this.configAdapter.add(this.context.getText(R.string.modify_configure_settings));
        // The rename entry is added after all names, so its position equals names.length, which is
        // what ConfigureSelectListener compares against.
        this.addItemPosition = names.length;
        this.configView = LayoutInflater.from(this.context).inflate(R.layout.control_configure, null);
        this.configSpinner = (Spinner) this.configView.findViewById(R.id.configure_spinner);
        this.configSpinner.setAdapter(this.configAdapter);
        this.configSpinner.setSelection(this.configIndex, true);
        this.configSpinner.setOnItemSelectedListener(this.configSelectListener);
        ((ImageButton) this.configView.findViewById(R.id.modify_configure_button)).setVisibility(View.GONE);
        ((Button) this.configView.findViewById(R.id.refresh_buttons_button)).setVisibility(View.GONE);
    }

    private void loadButtons() {
        // Defaults come from the current configuration. defaultNames and defaultButtons must have
        // a row for every button z-index, and each defaultButtons row needs at least four entries.
        this.defaultNames = CustomKeyResources.getNames(this.configIds[this.configIndex], this.appContext);
        this.defaultButtons = CustomKeyResources.getSubNames(this.configIds[this.configIndex]);
        for (int i = 0; i < this.buttons.size(); i++) {
            ButtonControl button = (ButtonControl) this.buttons.get(i);
            // Every button shares one ButtonConfigSaver and one VibrateOnRelease instance, both
            // bound to this adapter.
            button.setClickListener(this.buttonSaver);
            int zIndex = button.getZIndex();
            // Per button: caption under index * 10, the four key labels under index * 10 + 1..4
            String prefix = "RemoteCutomContrlButton" + this.configIds[this.configIndex] + "_";
            // Example: config id 1 with z-index 3 reads caption key RemoteCutomContrlButton1_30
            // and labels _31 to _34. A present caption means the button was saved, so its stored
            // labels are used even when they are null.
            String text = this.prefs.getString(prefix + (zIndex * 10), null);
            button.setReleaseListener(this.vibrateListener);
            if (text != null) {
                button.refreshText(text);
                for (int j = 0; j < 4; j++) {
                    button.setLabelAt(this.prefs.getString(prefix + ((zIndex * 10) + 1 + j), null), j);
                }
            } else {
                // With no stored caption, the first default label wins over the default name when
                // it is non-null.
                if (this.defaultButtons[zIndex][0] == null) {
                    button.refreshText(this.defaultNames[zIndex]);
                } else {
                    button.refreshText(this.defaultButtons[zIndex][0]);
                }
                for (int j = 0; j < 4; j++) {
                    // Default labels pass through keyHelper.mapName, while stored labels are used
                    // as saved.
                    button.setLabelAt(this.keyHelper.mapName(this.defaultButtons[zIndex][j]), j);
                }
            }
        }
    }

    private void refreshButtons() {
        // Rows 0 and 1 are not buttons, so row i shows button i - 2. Only rows already built and
        // cached are updated.
        for (int i = 2; i < this.cachedViews.length; i++) {
            if (this.cachedViews[i] != null) {
                View view = this.cachedViews[i];
                Context context = this.context;
                SettingActivityButton.updateView(view, (ControlElement) this.buttons.get(i - 2), this.keyHelper);
            }
        }
    }

    /**
     * Switches to the configuration at spinner position which, and persists its id so the
     * constructor finds it again. It then reloads button data and redraws the cached rows.
     */
    public final void selectConfiguration(int which) {
        this.configIndex = which;
        int configureID = this.configIds[this.configIndex];
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("RemoteCutomContrlButtonConfigure", configureID);
        editor.commit();
        loadButtons();
        refreshButtons();
    }

    @Override
    public final void attach(Context context) {
        this.context = context;
        // A new context invalidates every cached row, so all rows are rebuilt on the next getView.
        for (int i = 0; i < this.cachedViews.length; i++) {
            this.cachedViews[i] = null;
        }
    }

    @Override
    public final void resume(Context context) {
        refreshButtons();
    }

    @Override
    public final int getCount() {
        // Two header rows come before the buttons. With no button list, only those two rows are
        // shown.
        if (this.buttons != null) {
            return this.buttons.size() + 2;
        } else {
            return 2;
        }
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Row 0: press feedback option, row 1: configuration selector, then one row per button
        View v;
        if (position == 0) {
            this.pressAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item);
            this.pressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.pressAdapter.add(this.appContext.getText(R.string.control_button_none));
            this.pressAdapter.add(this.appContext.getText(R.string.control_button_vibration));
            this.keyPadView = LayoutInflater.from(this.context).inflate(R.layout.control_keypad, null);
            this.pressSpinner = (Spinner) this.keyPadView.findViewById(R.id.keypad_spinner);
            this.pressSpinner.setAdapter(this.pressAdapter);
            // pressOption is the spinner position, 0 for none or 1 for vibration, matching the
            // order in which the two items are added.
            this.pressSpinner.setSelection(this.pressOption);
            this.pressSpinner.setOnItemSelectedListener(this.pressOptionListener);
            v = this.keyPadView;
        } else {
            if (1 == position) {
                // populateSpinner rebuilds the view and the name arrays each time row 1 is
                // requested.
                populateSpinner();
                v = this.configView;
            } else {
                // Button rows are reused from the cache until attach clears it. Rows 0 and 1 are
                // rebuilt on every call.
                if (this.cachedViews[position] != null) {
                    v = this.cachedViews[position];
                    return v;
                }
                v = SettingActivityButton.createView(this.context, (ControlElement) this.buttons.get(position - 2), this.keyHelper);
            }
        }
        this.cachedViews[position] = v;
        return v;
    }
}
