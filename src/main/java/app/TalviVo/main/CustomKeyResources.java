/*
 * Static tables behind the three preset configurations of the custom grid: keys, shortcuts and
 * game keys. namesIds gives each configuration's title, idGroups its fifteen button name strings
 * and labelGroups its fifteen rows of four key labels, all indexed by the same configuration id,
 * which getConfigIds lists. getNames and getNamesByIds resolve resource ids to text with the given
 * Context, while getSubNames hands out a label table directly.
 */
package app.TalviVo.main;

import android.content.Context;

/**
 * Configurations of the custom control grid: fifteen buttons each (KeyResources has fourteen).
 * Each row holds up to four key labels; slot 0 also serves as the default caption, and a row whose
 * slot 0 is null takes its caption from the name table instead.
 */
public final class CustomKeyResources {
    private static int[] keyNameIds = new int[]{R.string.custom_key_1, R.string.custom_key_2, R.string.custom_key_3, R.string.custom_key_4, R.string.custom_key_5, R.string.custom_key_6, R.string.custom_key_7, R.string.custom_key_8, R.string.custom_key_9, R.string.custom_key_10, R.string.custom_key_11, R.string.custom_key_12, R.string.custom_key_13, R.string.custom_key_14, R.string.custom_key_15};
    private static int[] shortcutNameIds = new int[]{R.string.custom_copy, R.string.custom_paste, R.string.custom_cut, R.string.custom_undo, R.string.custom_redo, R.string.custom_select_all, R.string.custom_save, R.string.custom_find, R.string.custom_print, R.string.custom_switch_window, R.string.custom_close_window, R.string.custom_new, R.string.custom_refresh, R.string.custom_full_screen, R.string.custom_task_manager};
    private static String[][] keyLabels = new String[][]{new String[]{"Esc", null, null, null}, new String[]{"\u2191", null, null, null}, new String[]{"Enter", null, null, null}, new String[]{"\u2190", null, null, null}, new String[]{"\u2193", null, null, null}, new String[]{"\u2192", null, null, null}, new String[]{"Tab", null, null, null}, new String[]{"Space", null, null, null}, new String[]{"Back", null, null, null}, new String[]{"PageUp", null, null, null}, new String[]{"PageDown", null, null, null}, new String[]{"F5", null, null, null}, new String[]{"Shift", null, null, null}, new String[]{"Ctrl", null, null, null}, new String[]{"Alt", null, null, null}};
    /**
     * Every shortcut row leaves slot 0 null and starts its keys at slot 1; the custom_copy row
     * holds Ctrl and C, and the custom_task_manager row fills slots 1 to 3 with Ctrl, Shift and
     * Esc.
     */
    private static String[][] shortcutLabels = new String[][]{new String[]{null, "Ctrl", "C", null}, new String[]{null, "Ctrl", "V", null}, new String[]{null, "Ctrl", "X", null}, new String[]{null, "Ctrl", "Z", null}, new String[]{null, "Ctrl", "Y", null}, new String[]{null, "Ctrl", "A", null}, new String[]{null, "Ctrl", "S", null}, new String[]{null, "Ctrl", "F", null}, new String[]{null, "Ctrl", "P", null}, new String[]{null, "Alt", "Tab", null}, new String[]{null, "Alt", "F4", null}, new String[]{null, "Ctrl", "N", null}, new String[]{null, "F5", null, null}, new String[]{null, "F11", null, null}, new String[]{null, "Ctrl", "Shift", "Esc"}};
    private static String[][] gameLabels = new String[][]{new String[]{"Q", null, null, null}, new String[]{"W", null, null, null}, new String[]{"E", null, null, null}, new String[]{"A", null, null, null}, new String[]{"S", null, null, null}, new String[]{"D", null, null, null}, new String[]{"Z", null, null, null}, new String[]{"X", null, null, null}, new String[]{"C", null, null, null}, new String[]{"1", null, null, null}, new String[]{"2", null, null, null}, new String[]{"3", null, null, null}, new String[]{"Shift", null, null, null}, new String[]{"Space", null, null, null}, new String[]{"Ctrl", null, null, null}};
    static final int[] namesIds = new int[]{R.string.customset_keys, R.string.customset_shortcuts, R.string.customset_game};
    /**
     * The game configuration reuses keyNameIds, so its names match the key configuration's even
     * though its labels differ.
     */
    static final int[][] idGroups = new int[][]{keyNameIds, shortcutNameIds, keyNameIds};
    static final String[][][] labelGroups = new String[][][]{keyLabels, shortcutLabels, gameLabels};
    /**
     * Configuration ids 0..2 index namesIds, idGroups and labelGroups directly.
     */
    static int[] selected = new int[]{0, 1, 2};

    /**
     * Returns the same array each time, so a caller writing into it changes what every later
     * caller sees.
     */
    public static int[] getConfigIds() {
        return selected;
    }

    /**
     * Builds one name per button of configuration index, in button order; an index outside 0 to 2
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String[] getNames(int index, Context context) {
        int[] ids = idGroups[index];
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            names[i] = (String) context.getText(ids[i]);
        }
        return names;
    }

    /**
     * Maps each configuration id to its title, so passing getConfigIds() yields the three titles
     * in the order 0, 1, 2.
     */
    public static String[] getNamesByIds(int[] indices, Context context) {
        String[] names = new String[indices.length];
        for (int i = 0; i < indices.length; i++) {
            names[i] = (String) context.getText(namesIds[indices[i]]);
        }
        return names;
    }

    /**
     * Returns the table itself, not a copy, so editing a row changes it for every later caller.
     */
    public static String[][] getSubNames(int index) {
        return labelGroups[index];
    }
}
