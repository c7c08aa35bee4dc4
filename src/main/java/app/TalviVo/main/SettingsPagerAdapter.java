/*
 * Supplies the rows of the controller settings list: row 0 is a press-option spinner, row 1 a
 * player-configuration spinner, and each later row n edits button n-2 of the passed list. All
 * values live in one shared preferences file, and the selected player's config id scopes the
 * button keys. Switching player therefore reloads every button's text and four labels and
 * refreshes the cached rows. Button rows are cached until attach clears them, while rows 0 and 1
 * are rebuilt on each getView call.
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
import android.widget.TextView;

import java.util.ArrayList;

import dh.input.keymap.KeyMapper;

public final class SettingsPagerAdapter extends BasePagerAdapter {
    /**
     * Default key names per z index and slot for the selected config, filled by loadButtons.
     */
    private String[][] defaultKeys;

    SharedPreferences prefs;

    Context appContext;

    /**
     * Context used to inflate views; attach sets it, so getView must come after attach.
     */
    Context viewContext;

    // Press Option =====

    private ArrayAdapter pressOptionAdapter;

    private View pressOptionView;

    private Spinner pressSpinner;

    Vibrator vibrator;

    /**
     * Installed by loadButtons as every button's release listener.
     */
    private ControlReleaseListener vibrateListener = new JoystickVibrateOnRelease(this);

    /**
     * 1 vibrates on release (see JoystickVibrateOnRelease), and 0 does nothing.
     */
    int pressOption = 1;

    // Config =====

    Spinner playerSpinner;

    private View playerView;

    private ArrayAdapter playerAdapter;

    /**
     * All known config ids; selectedPlayer is an index into this array, not an id.
     */
    int[] configIds;

    String[] playerNames;

    /**
     * Working copy edited by the name dialog and copied back by NameSaver.
     */
    String[] playerNamesBackup;

    /**
     * Spinner position of the trailing add-player item; it stays -1 until the spinner is built, so
     * no position matches before then.
     */
    int addPlayerPosition = -1;

    NameDialog nameDialog = new NameDialog();

    NameChangeListener nameCallback = new NameSaver(this);

    private AdapterView.OnItemSelectedListener playerListener = new PlayerSelectListener(this);

    /**
     * Index into configIds; stays 0 when the saved config id is not found.
     */
    int selectedPlayer = 0;

    /**
     * Default button names for the selected config, indexed by z index.
     */
    String[] names;

    // Buttons =====

    private ArrayList buttonConfigs;

    private ControlClickListener buttonListener = new ButtonSaver(this);

    /**
     * Row view cache indexed by list position, so the row count must stay within 64, which allows
     * at most 62 buttons.
     */
    View[] buttonViews = new View[64];

    /**
     * Maps default key names to their display labels.
     */
    private KeyMapper provider;

    /**
     * Reads the press option (default 1) and the saved config id, turns that id into its index in
     * configIds, and loads every button before any view exists. Example: configIds {5, 7} and a
     * saved id of 7 give selectedPlayer 1.
     */
    public SettingsPagerAdapter(Context ctx, ArrayList data,
                                KeyMapper p) {
        provider = p;
        appContext = ctx;
        prefs = appContext.getSharedPreferences("RemoteJoystickSettingPrefFile", Context.MODE_PRIVATE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        pressOption = prefs.getInt("RemoteJoystickButtonPressOption", 1);
        configIds = KeyResources.getConfigIds();
        int id = prefs.getInt("RemoteJoystickButtonConfigure", 0);
        for (int i = 0; i < configIds.length; i++) {
            if (id == configIds[i]) {
                selectedPlayer = i;
                break;
            }
        }
        // Must be set before loadButtons, which iterates this list.
        buttonConfigs = data;
        loadButtons();
    }

    // Press Option

    private AdapterView.OnItemSelectedListener pressOptionListener = new JoystickPressOptionListener(this);

    // Player

    private void buildPlayerSpinner() {
        playerAdapter = new ArrayAdapter(viewContext,
                android.R.layout.simple_spinner_item);
        playerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Default names come from the resources; a name saved under RemoteJoystickConfigureName
        // plus the config id overrides each one.
        String[] temp = KeyResources.getNamesByIds(configIds, appContext);
        playerNames = new String[temp.length];
        playerNamesBackup = new String[temp.length];
        for (int i = 0; i < temp.length; i++) {
            playerNames[i] = prefs.getString(
                    "RemoteJoystickConfigureName" + configIds[i], null);
            if (playerNames[i] == null) {
                playerNames[i] = temp[i];
            }
        }
        for (int i = 0; i < playerNames.length; i++) {
            playerAdapter.add(playerNames[i]);
        }
        playerAdapter.add(viewContext.getText(R.string.add_player));
        // The add-player entry is added after all names, so its position equals the name count.
        addPlayerPosition = temp.length;
        playerView = LayoutInflater.from(viewContext).inflate(
                R.layout.selector_item, null);
        playerSpinner = (Spinner) playerView.findViewById(R.id.controller_spinner);
        playerSpinner.setAdapter(playerAdapter);
        playerSpinner.setSelection(selectedPlayer, true);
        playerSpinner.setOnItemSelectedListener(playerListener);
        ((TextView) playerView.findViewById(R.id.param1))
                .setText(R.string.player_config);
        ((ImageButton) playerView.findViewById(R.id.ac_config_delete_btn))
                .setVisibility(View.GONE);
        ((Button) playerView.findViewById(R.id.ac_config_more_btn)).setVisibility(View.GONE);
    }

    // Stores the chosen press option and persists it
    static void savePressOption(SettingsPagerAdapter adapter, int option) {
        adapter.pressOption = option;
        SharedPreferences.Editor editor = adapter.prefs.edit();
        editor.putInt("RemoteJoystickButtonPressOption", option);
        editor.commit();
    }

    private void loadButtons() {
        // Both names and defaultKeys follow the selected config and are indexed by each button's z
        // index, not its list position.
        names = KeyResources.getNames(configIds[selectedPlayer], appContext);
        defaultKeys = KeyResources.getSubNames(configIds[selectedPlayer]);
        for (int i = 0; i < buttonConfigs.size(); i++) {
            ButtonControl b = (ButtonControl) buttonConfigs.get(i);
            b.setClickListener(buttonListener);
            final int ai = b.getZIndex();
            String pre = "RemoteJoystickButton" + configIds[selectedPlayer]
                    + "_";
            // Whether the text key (zIndex*10) exists decides the source of all five values: the
            // saved text and four saved labels, or the default name and mapped default keys.
            String val = prefs.getString(pre + ai * 10, null);
            b.setReleaseListener(vibrateListener);
            if (val != null) {
                b.refreshText(val);
                for (int t = 0; t < 4; t++) {
                    // Saved labels are read one by one, so any missing label is set to null.
                    b.setLabelAt(prefs.getString(pre + (ai * 10 + 1 + t), null), t);
                }
            } else {
                b.refreshText(names[ai]);
                for (int t = 0; t < 4; t++) {
                    // Each default key name goes through the key mapper to get the displayed
                    // label.
                    b.setLabelAt(provider.mapName(defaultKeys[ai][t]), t);
                }
            }
        }
    }

    private void refreshButtons() {
        // Starts at row 2 because rows 0 and 1 are not button rows; row i shows button i-2, and
        // only rows already built are updated.
        for (int i = 2; i < buttonViews.length; i++) {
            if (buttonViews[i] != null) {
                SettingActivityButton.updateView(buttonViews[i], (ControlElement) buttonConfigs.get(i - 2), provider);
            }
        }
    }

    /**
     * Persists the chosen config id first so the next constructor restores the same player, then
     * reloads button values and redraws the cached rows.
     */
    public final void selectPlayer(int position) {
        selectedPlayer = position;
        int id = configIds[selectedPlayer];
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RemoteJoystickButtonConfigure", id);
        editor.commit();
        loadButtons();
        refreshButtons();
    }

    // ============================ Other ===================================

    @Override
    public final void attach(Context ctx) {
        // A new view context makes the cached views stale, so all of them are dropped and rebuilt
        // on demand.
        viewContext = ctx;
        for (int i = 0; i < buttonViews.length; i++) {
            buttonViews[i] = null;
        }
    }

    @Override
    public final int getCount() {
        // Two fixed rows plus one per button; with no button list only the two fixed rows remain.
        return buttonConfigs != null ? buttonConfigs.size() + 2 : 2;
    }

    @Override
    public final Object getItem(int postion) {
        return postion;
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final void resume(Context ctx) {
        // Updates each cached button row from its control.
        refreshButtons();
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // Row 0 holds the press-option spinner, whose two entries sit at positions 0 and 1, so the
        // stored option doubles as the selection.
        if (pos == 0) {
            pressOptionAdapter = new ArrayAdapter(viewContext,
                    android.R.layout.simple_spinner_item);
            pressOptionAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pressOptionAdapter.add(appContext
                    .getText(R.string.button_press_option_0));
            pressOptionAdapter.add(appContext
                    .getText(R.string.button_press_option_1));
            pressOptionView = LayoutInflater.from(viewContext).inflate(
                    R.layout.settings_control_item, null);
            pressSpinner = (Spinner) pressOptionView.findViewById(R.id.settings_spinner);
            pressSpinner.setAdapter(pressOptionAdapter);
            pressSpinner.setSelection(pressOption);
            pressSpinner.setOnItemSelectedListener(pressOptionListener);
            convertView = pressOptionView;
            buttonViews[pos] = convertView;
        } else if (1 == pos) {
            // Row 1 rebuilds the player spinner on every call, reading the saved names again.
            buildPlayerSpinner();
            convertView = playerView;
            buttonViews[pos] = convertView;
        } else {
            // Button rows are created once and reused, ignoring the convertView passed in.
            if (buttonViews[pos] != null) {
                convertView = buttonViews[pos];
            } else {
                convertView = SettingActivityButton.createView(viewContext, (ControlElement) buttonConfigs.get(pos - 2), provider);
                buttonViews[pos] = convertView;
            }
        }
        return convertView;
    }
}
