/*
 * Supplies per-mode tables for a pad of sixteen keys. For a mode number it gives the label text of
 * each key, read from string resources, and the key combination each key sends, as up to four key
 * names. idsByMode and namesByMode are parallel tables indexed by the same mode, 0 to 17, and
 * within a mode, slot i of the label ids matches row i of the names. getConfigIds returns the list
 * of mode numbers to offer, picked by the default locale's language. getPlayerNames maps indices
 * in the same 0 to 17 range to text through keyResourceIds.
 */
package app.TalviVo.main;

import android.content.Context;

import java.util.Locale;

/**
 * Every ConfigProvider method below answers only from the static tables, so the single instance
 * keeps no state of its own.
 */
public final class RemoteKeyLabelProvider extends ConfigProvider {

	// String resource ids of the label shown on each pad key
	private static int[] sharedLabelIds = new int[] {
			2131099740,
			2131099741,
			2131099744,
			2131099749,
			2131099750,
			2131099742,
			2131099743,
			2131099745,
			2131099752,
			2131099751,
			2131099746,
			2131099747,
			2131099748,
			2131099754,
			2131099755,
			2131099753 };
	
	// Key combination of each pad key, up to four keys; unused slots are null
	private static String[][] sharedLabelNames = new String[][] {
			{ "Enter", null, null, null },
			{ "VOLUME_MUTE", null, null, null },
			{ "↑", null, null, null },
			{ "Esc", null, null, null },
			{ "Esc", null, null, null },
			{ "←", null, null, null },
			{ "→", null, null, null },
			{ "↓", null, null, null },
			{ "VOLUME_DOWN", null, null, null },
			{ "VOLUME_UP", null, null, null },
			{ "Esc", null, null, null },
			{ "Esc", null, null, null },
			{ "Esc", null, null, null }, 
			{ "PageUp", null, null, null },
			{ "Space", null, null, null },
			{ "PageDown", null, null, null }};
	
	/**
	 * Label ids for mode 4. It differs from sharedLabelIds only in slots 10 to 12, and holds the
	 * same values as labelIdsSet3, 4, 5, 6, 7 and 10. Each mode points at its own array, so
	 * editing one of these changes only that mode.
	 */
	private static int[] labelIdsSet1 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099761,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };
	
	/**
	 * Mode 4 combinations: slot 1 sends Ctrl with M, and slots 11 and 12 send F7 and F8 where
	 * sharedLabelNames has Esc.
	 */
	private static String[][] labelNamesSet1 = new String[][] {
		{ "Enter", null, null, null },{ "Ctrl", "M", null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },{ "Esc", null, null, null },
		{ "F7", null, null, null },{ "F8", null, null, null },{ "PageUp", null, null, null },{ "Space", null, null, null },{ "PageDown", null, null, null } };

	/**
	 * Label ids for mode 3, with the same values as labelIdsSet11, 12 and 13. It replaces slots 3,
	 * 4 and 10 to 12 of the shared ids.
	 */
	private static int[] labelIdsSet2 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099723,
		2131099756,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099759,
		2131099731,
		2131099757,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 3 combinations, row for row the same as labelNamesSet11. Slot 10 lists Ctrl, Shift, Alt
	 * and 1, using all four columns of its row.
	 */
	private static String[][] labelNamesSet2 = new String[][] {
		{ "Enter", null, null, null },{ "VOLUME_MUTE", null, null, null },{ "↑", null, null, null },{ "Back", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Ctrl","Shift","Alt","1" },{ "Alt","F4", null, null },{ "L", null, null, null },{ "R", null, null, null },{ "Space", null, null, null },{ "F", null, null, null } };
	
	/**
	 * Label ids for mode 5. They are the same values as labelIdsSet1, so modes 4 and 5 show the
	 * same labels while sending different combinations.
	 */
	private static int[] labelIdsSet3 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099761,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };
	
	/**
	 * Mode 5 combinations: slot 1 sends M alone where labelNamesSet4 sends Ctrl with M. That is
	 * the only row in which the two sets differ.
	 */
	private static String[][] labelNamesSet3 = new String[][] {
		{ "Enter", null, null, null },{ "M", null, null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Esc", null, null, null },{ "Alt","A", null, null },{ "Enter", null, null, null },{ "PageUp", null, null, null },{ "Space", null, null, null },{ "PageDown", null, null, null } };
	
	/**
	 * Label ids for mode 6.
	 */
	private static int[] labelIdsSet4 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099761,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 6 combinations, row for row the same as labelNamesSet10, which mode 13 uses.
	 */
	private static String[][] labelNamesSet4 = new String[][] {
		{ "Enter", null, null, null },{ "Ctrl", "M", null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Esc", null, null, null },{ "Alt","A", null, null },{ "Enter", null, null, null },{ "PageUp", null, null, null },{ "Space", null, null, null },{ "PageDown", null, null, null } };
	
	/**
	 * Label ids for mode 7.
	 */
	private static int[] labelIdsSet5 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099761,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 7 combinations: slot 1 sends F7, and slots 13 and 15 pair Ctrl with the left and right
	 * arrows.
	 */
	private static String[][] labelNamesSet5 = new String[][] {
		{ "Enter", null, null, null },{ "F7", null, null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Esc", null, null, null },{ "Alt", "A", null, null },{ "Alt", "Enter", null, null },{ "Ctrl", "←", null, null },{ "Space", null, null, null },{ "Ctrl", "→", null, null } };
	
	/**
	 * Label ids for mode 8.
	 */
	private static int[] labelIdsSet6 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099761,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 8 combinations, the same rows as labelNamesSet7 for mode 9. Slot 11 sends F5 and slot
	 * 12 sends Ctrl with Enter.
	 */
	private static String[][] labelNamesSet6 = new String[][] {
		{ "Enter", null, null, null },{ "Ctrl", "M", null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Esc", null, null, null },{ "F5", null, null, null },{ "Ctrl","Enter", null, null },{ "PageUp", null, null, null },{ "Space", null, null, null },{ "PageDown", null, null, null } };
	
	/**
	 * Label ids for mode 9.
	 */
	private static int[] labelIdsSet7 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099761,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };

	private static String[][] labelNamesSet7 = new String[][] {
		{ "Enter", null, null, null },{ "Ctrl", "M", null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Esc", null, null, null },{ "F5", null, null, null },{ "Ctrl","Enter", null, null },{ "PageUp", null, null, null },{ "Space", null, null, null },{ "PageDown", null, null, null } };
	
	/**
	 * Label ids for modes 10 and 11, with the same values as sharedLabelIds.
	 */
	private static int[] labelIdsSet8 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099746,
		2131099747,
		2131099748,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Modes 10 and 11 both point here. Volume slots 8 and 9 and slots 13 to 15 send three-key Ctrl
	 * and Alt combinations instead of media keys.
	 */
	private static String[][] labelNamesSet8 = new String[][] {
		{ "Enter", null, null, null },{ "VOLUME_MUTE", null, null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "Ctrl","Alt","↓", null },{ "Ctrl","Alt","↑", null },
		{ "Esc", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "Ctrl","Alt","←", null },{ "Ctrl","Alt","F5", null },{ "Ctrl","Alt","→", null } };
	
	/**
	 * Label ids for mode 12. Slot 11 keeps the shared id 2131099747, while slots 10 and 12 use the
	 * same ids as labelIdsSet1.
	 */
	private static int[] labelIdsSet9 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099747,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 12 combinations: slot 1 sends F8, and slots 13 to 15 pair Ctrl with B, P and F.
	 */
	private static String[][] labelNamesSet9 = new String[][] {
		{ "Enter", null, null, null },{ "F8", null, null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Esc", null, null, null },{ "Esc", null, null, null },{ "Alt","Enter", null, null },{ "Ctrl","B", null, null },{ "Ctrl","P", null, null },{ "Ctrl","F", null, null } };

	/**
	 * Label ids for mode 13.
	 */
	private static int[] labelIdsSet10 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099749,
		2131099750,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099675,
		2131099761,
		2131099760,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 13 combinations, the same rows as labelNamesSet4.
	 */
	private static String[][] labelNamesSet10 = new String[][] {
		{ "Enter", null, null, null },{ "Ctrl", "M", null, null },{ "↑", null, null, null },{ "Esc", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Esc", null, null, null },{ "Alt","A", null, null },{ "Enter", null, null, null },{ "PageUp", null, null, null },{ "Space", null, null, null },{ "PageDown", null, null, null } };

	/**
	 * Label ids for mode 14.
	 */
	private static int[] labelIdsSet11 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099723,
		2131099756,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099759,
		2131099731,
		2131099757,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 14 combinations, the same rows as labelNamesSet2 for mode 3.
	 */
	private static String[][] labelNamesSet11 = new String[][] {
		{ "Enter", null, null, null },{ "VOLUME_MUTE", null, null, null },{ "↑", null, null, null },{ "Back", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Ctrl","Shift","Alt","1" },{ "Alt","F4", null, null },{ "L", null, null, null },{ "R", null, null, null },{ "Space", null, null, null },{ "F", null, null, null } };
	
	/**
	 * Label ids for mode 15.
	 */
	private static int[] labelIdsSet12 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099723,
		2131099756,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099759,
		2131099731,
		2131099757,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 15 combinations: the four-key row in slot 10 ends in 2, slot 12 sends F11, and slots 13
	 * and 15 pair Alt with the arrows.
	 */
	private static String[][] labelNamesSet12 = new String[][] {
		{ "Enter", null, null, null },{ "VOLUME_MUTE", null, null, null },{ "↑", null, null, null },{ "Back", null, null, null },{ "Esc", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Ctrl","Shift","Alt","2" },{ "Alt","F4", null, null },{ "F11", null, null, null },{ "Alt","←", null, null },{ "Space", null, null, null },{ "Alt","→", null, null } };
	
	/**
	 * Label ids for mode 16.
	 */
	private static int[] labelIdsSet13 = new int[] {
		2131099740,
		2131099741,
		2131099744,
		2131099723,
		2131099756,
		2131099742,
		2131099743,
		2131099745,
		2131099752,
		2131099751,
		2131099759,
		2131099731,
		2131099757,
		2131099754,
		2131099755,
		2131099753 };

	/**
	 * Mode 16 combinations: slots 3 and 4 send F4 and F12, where the other sets that share these
	 * label ids send Back and Esc.
	 */
	private static String[][] labelNamesSet13 = new String[][] {
		{ "Enter", null, null, null },{ "VOLUME_MUTE", null, null, null },{ "↑", null, null, null },{ "F4", null, null, null },{ "F12", null, null, null },{ "←", null, null, null },{ "→", null, null, null },{ "↓", null, null, null },{ "VOLUME_DOWN", null, null, null },{ "VOLUME_UP", null, null, null },
		{ "Ctrl","Shift","Alt","4" },{ "Alt","F4", null, null },{ "Alt","L", null, null },{ "Alt","←", null, null },{ "Space", null, null, null },{ "Alt","→", null, null } };

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static RemoteKeyLabelProvider instance;
	/**
	 * Private, so code outside the class gets an instance only through getInstance.
	 */
	private RemoteKeyLabelProvider() {}
	public static RemoteKeyLabelProvider getInstance() {
		// The first call builds the object; every later call returns that same one.
		if (instance == null)
			instance = new RemoteKeyLabelProvider();
		return instance; }
		
	/**
	 * Indexed by the values passed to getPlayerNames. It has 18 entries, as idsByMode and
	 * namesByMode do, so an index in 0 to 17 is valid for all three.
	 */
	static final int[] keyResourceIds = new int[]{
		2131099746,
		2131099747,
		2131099748,
		2131099766,
		2131099767,
		2131099768,
		2131099769,
		2131099770,
		2131099771,
		2131099772,
		2131099773,
		2131099774,
		2131099775,
		2131099776,
		2131099777,
		2131099778,
		2131099779,
		2131099780 };
		
	
	/**
	 * Maps a mode number, 0 to 17, to its label id array. Modes 0, 1, 2 and 17 share
	 * sharedLabelIds, and modes 10 and 11 share labelIdsSet8. The order must match namesByMode
	 * entry for entry, or a mode would show one set's labels while sending another set's keys.
	 */
	static final int[][] idsByMode = new int[][] {
		sharedLabelIds,
		sharedLabelIds,
		sharedLabelIds,
		labelIdsSet2,
		labelIdsSet1,
		labelIdsSet3,
		labelIdsSet4,
		labelIdsSet5,
		labelIdsSet6,
		labelIdsSet7,
		labelIdsSet8,
		labelIdsSet8,
		labelIdsSet9,
		labelIdsSet10,
		labelIdsSet11,
		labelIdsSet12,
		labelIdsSet13,
		sharedLabelIds
	};
	
	
	/**
	 * Same mode order as idsByMode: for example, mode 3 gives labelNamesSet2 here and labelIdsSet2
	 * there.
	 */
	static final String[][][] namesByMode = new String[][][] {
		sharedLabelNames,sharedLabelNames,sharedLabelNames,
		labelNamesSet2,
		labelNamesSet1,
		labelNamesSet3,
		labelNamesSet4,
		labelNamesSet5,
		labelNamesSet6,
		labelNamesSet7,
		labelNamesSet8, labelNamesSet8,
		labelNamesSet9,
		labelNamesSet10,
		labelNamesSet11,
		labelNamesSet12,
		labelNamesSet13,
		sharedLabelNames
	};
	
	
	// Mode indices into the tables above; Chinese locales get the longer list
	static int[] defaultIndexMap = new int[] {
		0,12,13,1,2
	};
	/**
	 * Offers 16 of the 18 modes, leaving out 3 and 17, while defaultIndexMap offers only 0, 12,
	 * 13, 1 and 2. Neither list is in ascending order.
	 */
	static int[] zhIndexMap = new int[] {
		0,4,5,6,7,8,9,10,11,14,15,16,12,13,1,2
	};

	
	/**
	 * Returns one string per slot of the mode's id array, in slot order. Every id array has 16
	 * entries, so the result always has 16, and entry i lines up with row i of getDefaultButtons
	 * for the same mode.
	 */
	@Override
	public final String[] getButtonLabels(int mode, Context context) {
		// A mode outside 0 to 17 throws ArrayIndexOutOfBoundsException here.
		int[] ids = idsByMode[mode];
		String[] result = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Context.getText returns a CharSequence, and this cast expects each label resource to
			// resolve to a String.
			result[i] = (String) context.getText(ids[i]); }
		return result; }

	/**
	 * Looks up each given index on its own and returns the texts in input order. For example,
	 * indices {0, 4} give the texts of 2131099746 and 2131099767.
	 */
	@Override
	public final String[] getPlayerNames(int[] indices, Context context) {
		String[] result = new String[indices.length];
		for (int i = 0; i < indices.length; i++) {
			// An index outside 0 to 17 throws ArrayIndexOutOfBoundsException; an empty input gives
			// an empty result.
			result[i] = (String) context.getText(keyResourceIds[indices[i]]); }
		return result; }

	/**
	 * Returns the stored table itself, not a copy. Modes 0, 1, 2 and 17 share one array, so
	 * editing a row would change all four. Unused columns hold null, so readers must skip or stop
	 * at nulls.
	 */
	@Override
	public final String[][] getDefaultButtons(int mode) {
		return namesByMode[mode]; }

	@Override
	public final int[] getConfigIds() {
		// Read on every call, so a change of default locale takes effect the next time this runs.
		Locale current = Locale.getDefault();
		// Only the language part is compared, so zh_TW and zh_CN both get zhIndexMap, and every
		// other language gets defaultIndexMap.
		boolean modification = current.getLanguage().equals("zh");
		return modification ? zhIndexMap : defaultIndexMap; }
		
	/**
	 * Returns the same constant string on every call, independent of mode or locale.
	 */
	@Override
	public final String getName() {
		return "RemoteMediaSettingPrefFile"; }

}
