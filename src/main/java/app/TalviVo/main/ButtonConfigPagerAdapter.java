/*
 * Builds the pages of a pager that sets up pad buttons for one chosen player preset. Page 0 holds
 * a press-feedback spinner, page 1 a player spinner, and each later page edits one button from
 * buttonConfigs. Everything is stored in SharedPreferences named after configProvider: the press
 * option, the chosen preset id, custom preset names, and per preset a label plus four values for
 * each button. The package-private fields are read and written by the listener classes built here,
 * which save edits and switch presets. attach must run before getView, since every page is
 * inflated with viewContext.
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

import dh.input.keymap.KeyMapper;

import java.util.ArrayList;

public final class ButtonConfigPagerAdapter extends BasePagerAdapter {
    private ArrayList buttonConfigs;
    Context viewContext;
    private View playerPageView;
    private Spinner pressOptionSpinner;
    private ArrayAdapter pressOptionAdapter;
    String playerNames[];
    String pendingPlayerNames[];
    private View playerConfigView;
    Spinner playerSpinner;
    private ArrayAdapter playerAdapter;
    String defaultButtonNames[];
    private String defaultButtonKeys[][];
    /**
     * Index into the press-option spinner, whose entries are added in the order none, vibrate;
     * VibrateOnPressListener vibrates only for 1.
     */
    int pressOption = 1;
    private PressDownListener pressListener = new VibrateOnPressListener(this);
    private AdapterView.OnItemSelectedListener pressOptionListener = new PressOptionSelectListener(this);
    /**
     * Spinner position of the rename entry, set by rebuildPlayerPage to the preset count; -1 until
     * page 1 is first built.
     */
    int addPlayerPosition = -1;
    NameDialog nameStore = new NameDialog();
    NameChangeListener nameChangeListener = new JoystickNameSaveListener(this);
    private AdapterView.OnItemSelectedListener playerSelectListener = new MediaPlayerSelectListener(this);
    /**
     * Index into playerIds, not a preset id itself.
     */
    int selectedPlayer = 0;
    private PadButtonClickListener saveListener = new MediaButtonSaver(this);
    int playerIds[];
    private KeyMapper keyMapper;
    ConfigProvider configProvider;
    Context context;
    SharedPreferences prefs;
    Vibrator vibrator;
    /**
     * Page views cached by pager position. attach clears them and getView fills them again.
     */
    View pageViews[] = new View[64];

    public ButtonConfigPagerAdapter(Context ctx, ArrayList buttons, ConfigProvider provider, KeyMapper mapper) {
        keyMapper = mapper;
        configProvider = provider;

        context = ctx;
        // Every preference key below lives in this one file, so all listeners sharing prefs see
        // the same values.
        prefs = context.getSharedPreferences(configProvider.getName(), Context.MODE_PRIVATE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        pressOption = prefs.getInt("RemoteMediaButtonPressOption", pressOption);

        // The stored value is a preset id, so it is looked up in playerIds to get an index; if it
        // is absent or unmatched, selectedPlayer stays 0.
        int selectedId = prefs.getInt("RemoteMediaButtonConfigure", 0);
        playerIds = configProvider.getConfigIds();
        for (int idx = 0; idx < playerIds.length; idx++) {
            if (selectedId == playerIds[idx]) {
                selectedPlayer = idx;
                break;
            }
        }

        buttonConfigs = buttons;
        // Runs last because it needs playerIds, selectedPlayer, prefs and buttonConfigs already
        // set.
        loadButtonConfig();
    }

    /**
     * Rebuilt on every getView for position 1, so a renamed preset shows its new name the next
     * time the page is made.
     */
    private void rebuildPlayerPage() {
        playerAdapter = new ArrayAdapter(viewContext, android.R.layout.simple_spinner_item);
        playerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String names[] = configProvider.getPlayerNames(playerIds, context);
        playerNames    = new String[names.length];
        // Edit buffer that MediaPlayerSelectListener fills before opening the rename dialog.
        pendingPlayerNames = new String[names.length];
        // A name saved under RemoteJoystickConfigureName plus the preset id wins over the
        // provider's name; e.g. ids {4, 9} with only a name for 9 saved show the provider name for
        // 4 and the saved one for 9.
        for (int i = 0; i < names.length; i++) {
            playerNames[i] = prefs.getString("RemoteJoystickConfigureName" + playerIds[i], null);
            if (playerNames[i] == null) playerNames[i] = names[i];
        }

        for (int i = 0; i < playerNames.length; i++) {
            playerAdapter.add(playerNames[i]);
        }

        // The last spinner entry opens the rename dialog instead of selecting a player
        addPlayerPosition = names.length;
        playerAdapter.add(viewContext.getText(R.string.pcmedia_rename_presets));

        playerConfigView = LayoutInflater.from(viewContext).inflate(R.layout.select_player, null);

        playerSpinner = (Spinner) playerConfigView.findViewById(R.id.select_playerSpinner);
        playerSpinner.setAdapter(playerAdapter);

        // Restores the current preset; done before the listener is attached.
        playerSpinner.setSelection(selectedPlayer, true);
        playerSpinner.setOnItemSelectedListener(playerSelectListener);

        ((ImageButton)playerConfigView.findViewById(R.id.select_playerRenamebtn)).setVisibility(View.GONE);
        ((Button)playerConfigView.findViewById(R.id.select_playerClearbtn)).setVisibility(View.GONE);
    }

    /**
     * Fills every PadButton from the stored settings of the selected preset, or from that preset's
     * defaults when no label was saved for it, and wires the save and press listeners.
     */
    private void loadButtonConfig() {
        defaultButtonNames = configProvider.getButtonLabels(playerIds[selectedPlayer], context);
        defaultButtonKeys = configProvider.getDefaultButtons(playerIds[selectedPlayer]);

        for (int btnIdx = 0; btnIdx < buttonConfigs.size(); btnIdx++) {
            PadButton btn = (PadButton) buttonConfigs.get(btnIdx);
            btn.setClickListener(saveListener);
            int btnConfigId = btn.getId();

            // Label is stored at id * 10, the four values at id * 10 + 1 .. id * 10 + 4
            String prefKey = "RemoteMediaButton" + playerIds[selectedPlayer] + "_";
            // For preset id 7 and button id 3 the label key is RemoteMediaButton7_30 and the
            // values are RemoteMediaButton7_31 to RemoteMediaButton7_34.
            String labelPref = prefs.getString(prefKey + (btnConfigId * 10), null);
            btn.setPressDownListener(pressListener);

            // A stored label marks the whole button as saved, so its values are read as they are,
            // even if some key is missing and comes back null.
            if (labelPref != null) {
                btn.setLabel(labelPref);
                for (int valueIdx = 0; valueIdx < 4; valueIdx++) {
                    String valuePref = prefs.getString(prefKey + (btnConfigId * 10 + 1 + valueIdx), null);
                    btn.setValue(valuePref, valueIdx);
                }
            } else {
                // Defaults are indexed by button id, so each id must be a valid index into both
                // default arrays.
                btn.setLabel(defaultButtonNames[btnConfigId]);
                for (int valueIdx = 0; valueIdx < 4; valueIdx++) {
                    btn.setValue(keyMapper.mapName(defaultButtonKeys[btnConfigId][valueIdx]), valueIdx);
                }
            }
        }
    }

    /**
     * Pager position i shows button i - 2, so only cached button pages are updated; pages not
     * built yet pick up the new data when getView creates them.
     */
    private void refreshButtonViews() {
        for (int i = 2; i < pageViews.length; i++) {
            if (pageViews[i] != null) {
                SettingActivityButton.updateView(pageViews[i], (ControlElement)buttonConfigs.get(i - 2), keyMapper);
            }
        }
    }

    /**
     * Persists the preset id rather than the index, then reloads the buttons and refreshes any
     * visible button pages.
     */
    public final void selectPlayer(int idx) {
        selectedPlayer = idx;
        int playerId = playerIds[selectedPlayer];
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RemoteMediaButtonConfigure", playerId);
        editor.commit();
        loadButtonConfig();
        refreshButtonViews();
    }

    @Override
    public final void attach(Context ctx) {
        viewContext = ctx;

        // Cached views belong to the previous context, so all are dropped and rebuilt lazily by
        // getView.
        for (int i = 0; i < pageViews.length; i++) {
            pageViews[i] = null;
        }
    }

    @Override
    public final void resume(Context ctx) {
        refreshButtonViews();
    }

    @Override
    public final int getCount() {
        // Two fixed pages come before the button pages; with no button list only those two exist.
        return buttonConfigs != null ? 2 + buttonConfigs.size() : 2;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View page;

        // Position 0: press option page, 1: player page, the rest: one page per button
        if (0 == position) {
            pressOptionAdapter = new ArrayAdapter(viewContext, android.R.layout.simple_spinner_item);
            pressOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pressOptionAdapter.add(context.getText(R.string.pcmedia_press_none));
            pressOptionAdapter.add(context.getText(R.string.pcmedia_press_vibrate));

            playerPageView = LayoutInflater.from(viewContext).inflate(R.layout.button_press_option, null);

            pressOptionSpinner = (Spinner) playerPageView.findViewById(R.id.spinner_button_press_option);
            pressOptionSpinner.setAdapter(pressOptionAdapter);
            pressOptionSpinner.setSelection(pressOption);

            pressOptionSpinner.setOnItemSelectedListener(pressOptionListener);

            page = playerPageView;
        } else if (1 == position) {
            rebuildPlayerPage();
            page = playerConfigView;
        } else {
            if (pageViews[position] != null) {
                return pageViews[position];
            }

            page = SettingActivityButton.createView(viewContext, (ControlElement) buttonConfigs.get(position - 2), keyMapper);
        }

        pageViews[position] = page;
        return page;
    }
}
