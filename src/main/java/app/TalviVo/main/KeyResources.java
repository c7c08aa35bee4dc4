/*
 * Static tables for the custom button configurations: each config id selects a set of caption
 * string resources and a matching table of default captions and labels. All three configurations
 * share the same labelIds and labels arrays and differ only in their display name from namesIds.
 * Config ids double as array indices, since selected is {0, 1, 2}.
 */
package app.TalviVo.main;

import android.content.Context;

public final class KeyResources {
    private static int[] labelIds = new int[]{R.string.joystick_up, R.string.joystick_left, R.string.joystick_right, R.string.joystick_down, R.string.joystick_rect, R.string.joystick_triangle, R.string.joystick_x, R.string.joystick_circle, R.string.joystick_l1, R.string.joystick_l2, R.string.joystick_r1, R.string.joystick_r2, R.string.joystick_select, R.string.joystick_start};
    // Each entry holds a caption plus up to three further key labels
    private static String[][] labels = new String[][]{new String[]{"\u2191", null, null, null}, new String[]{"\u2190", null, null, null}, new String[]{"\u2192", null, null, null}, new String[]{"\u2193", null, null, null}, new String[]{"A", null, null, null}, new String[]{"W", null, null, null}, new String[]{"S", null, null, null}, new String[]{"D", null, null, null}, new String[]{"Z", null, null, null}, new String[]{"X", null, null, null}, new String[]{"C", null, null, null}, new String[]{"Back", null, null, null}, new String[]{"Esc", null, null, null}, new String[]{"Enter", null, null, null}};
    static final int[] namesIds = new int[]{R.string.controlset_default, R.string.controlset_wasd, R.string.controlset_zxcv};
    static final int[][] idGroups = new int[][]{labelIds, labelIds, labelIds};
    static final String[][][] labelGroups = new String[][][]{labels, labels, labels};
    static int[] selected = new int[]{0, 1, 2};

    /**
     * Returns the static selected array itself, so any write by a caller changes the ids that
     * every later caller sees.
     */
    public static int[] getConfigIds() {
        return selected;
    }

    /**
     * index is a config id used directly as a row of idGroups, so it must be 0 to 2. The result
     * has one name per key, fourteen here.
     */
    public static String[] getNames(int index, Context context) {
        int[] ids = idGroups[index];
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            names[i] = (String) context.getText(ids[i]);
        }
        return names;
    }

    public static String[] getNamesByIds(int[] indices, Context context) {
        String[] names = new String[indices.length];
        for (int i = 0; i < indices.length; i++) {
            names[i] = (String) context.getText(namesIds[indices[i]]);
        }
        return names;
    }

    public static String[][] getSubNames(int index) {
        return labelGroups[index];
    }
}
