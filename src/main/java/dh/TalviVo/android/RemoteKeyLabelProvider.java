package dh.TalviVo.android;

import android.content.Context;

import app.TalviVo.main.ConfigProvider;

// Button label resources and default button texts for each remote layout.
public final class RemoteKeyLabelProvider extends ConfigProvider {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static RemoteKeyLabelProvider instance;
	
	/**
	 * Code and label arrays are parallel. Entry i of a code array is the text resource for button
	 * i, and row i of the matching label array holds that button's default texts. Each array has
	 * 16 entries.
	 */
	private static int[] defaultCodes = new int[] {2131099740, 2131099741, 2131099744, 2131099823, 2131099825, 2131099742, 2131099743, 2131099745, 2131099752, 2131099751, 2131099826, 2131099824, 2131099746, 2131099754, 2131099755, 2131099753};
	private static String[][] defaultLabels = new String[][] {{"Center", null, null, null}, {"Mute", null, null, null}, {"↑", null, null, null}, {"Back", null, null, null}, {"Menu", null, null, null}, {"←", null, null, null}, {"→", null, null, null}, {"↓", null, null, null}, {"Volume-", null, null, null}, {"Volume+", null, null, null}, {"Power", null, null, null}, {"Home", null, null, null}, {"Esc", null, null, null}, {"Previous", null, null, null}, {"Play/Pause", null, null, null}, {"Next", null, null, null}};
	
	/**
	 * This differs from defaultCodes only at positions 3, 4, 10, 11 and 12.
	 */
	private static int[] alternateCodes = new int[] {2131099740, 2131099741, 2131099744, 2131099749, 2131099750, 2131099742, 2131099743, 2131099745, 2131099752, 2131099751, 2131099746, 2131099747, 2131099748, 2131099754, 2131099755, 2131099753};
	private static String[][] alternateLabels = new String[][] {{"Center", null, null, null}, {"Mute", null, null, null}, {"↑", null, null, null}, {"Back", null, null, null}, {"Menu", null, null, null}, {"←", null, null, null}, {"→", null, null, null}, {"↓", null, null, null}, {"Volume-", null, null, null}, {"Volume+", null, null, null}, {"Power", null, null, null}, {"Home", null, null, null}, {"Esc", null, null, null}, {"Previous", null, null, null}, {"Play/Pause", null, null, null}, {"Next", null, null, null}};
	
	/**
	 * getPlayerNames indexes this array directly, so spec ids must be 0 to 2.
	 */
	final static int[] fixedCodes = new int[] {2131099746, 2131099747, 2131099748};

	/**
	 * Indexed by the layout ids 0 to 2 from getConfigIds. Any other layout throws
	 * ArrayIndexOutOfBoundsException. Layouts 0 and 2 share the same arrays.
	 */
	final static int[][] codeTable = new int[][] {defaultCodes, alternateCodes, defaultCodes};
	final static String[][][] labelTable = new String[][][] {defaultLabels, alternateLabels, defaultLabels};
	static int[] tableIndexes = new int[] {0,1,2};
	
	private RemoteKeyLabelProvider() {
		// singleton
	}
	
	public static RemoteKeyLabelProvider getInstance() {
		if (instance == null) {
			instance = new RemoteKeyLabelProvider();
		}
		return instance;
	}

	@Override
	public final String getName() {
		return "RemoteMediaSettingAndroidPrefFile";
	}

	@Override
	public final int[] getConfigIds() {
		return tableIndexes ;
	}

	@Override
	public final String[] getButtonLabels(int layout, Context context) {
		int[] codes = codeTable[layout];
		String[] labels = new String[codes.length];
		for(int i = 0; i < codes.length; i++) {
			labels[i] = (String) context.getText(codes[i]);
		}
		return labels;
	}

	@Override
	public final String[] getPlayerNames(int[] specIds, Context context) {
		String[] labels = new String[specIds.length];
		for(int i = 0; i < specIds.length; i++) {
			labels[i] = (String) context.getText(fixedCodes[specIds[i]]);
		}
		return labels;
	}

	@Override
	public final String[][] getDefaultButtons(int layout) {
		return labelTable[layout];
	}

}
